// A working replacement of Getui's PushManager (com.igexin.sdk), written from the callers, not recalled from the
// maker's code. Getui's cloud is the replacement server (stubserver.StubServer): initialize makes a client id once
// (kept in SharedPreferences), registers it (POST /getui/register) and polls the pushes queued for it
// (POST /getui/poll, about once a second, on a background thread). Like Getui it hands each to the app as the
// broadcast "com.igexin.sdk.action.PUSH" to its own package, sent on the main thread, with the int extra "action":
// PushConsts.GET_CLIENTID with the String "clientid" (after each initialize, once registered), or
// PushConsts.GET_MSG_DATA with the byte[] "payload".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class PushManager {

    static final String SERVER = "http://www.app-host.example";
    private static final PushManager INSTANCE = new PushManager();

    private volatile Context context;
    private volatile String clientId;
    private volatile boolean registered;
    private volatile boolean on = true;
    private Thread poller;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        clientId = cid;
        registered = false;
        if (poller == null) {
            poller = new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, "getui-poll");
            poller.setDaemon(true);
            poller.start();
        }
    }

    /** Pushes are delivered again (the default). */
    public void turnOnPush(Context ctx) {
        on = true;
    }

    /** No pushes are fetched or delivered until turnOnPush. */
    public void turnOffPush(Context ctx) {
        on = false;
    }

    private void poll() {
        while (true) {
            try {
                if (!on) {
                    Thread.sleep(1000);
                    continue;
                }
                String cid = clientId;
                if (!registered) {
                    post("/getui/register", "cid", cid);
                    registered = true;
                    Intent intent = intent(PushConsts.GET_CLIENTID);
                    intent.putExtra("clientid", cid);
                    deliver(intent);
                }
                JSONArray pushes = new JSONArray(post("/getui/poll", "cid", cid));
                for (int i = 0; i < pushes.length(); i++) {
                    Intent intent = intent(PushConsts.GET_MSG_DATA);
                    intent.putExtra("payload", pushes.getString(i).getBytes("UTF-8"));
                    deliver(intent);
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // the server is not reachable (yet): try again on the next round
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Intent intent(int action) {
        Intent intent = new Intent("com.igexin.sdk.action.PUSH");
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", action);
        return intent;
    }

    private void deliver(final Intent intent) {
        final Context ctx = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ctx.sendBroadcast(intent);
            }
        });
    }

    /** POSTs the form fields (name, value, ...) to the replacement server and gives back the answer's text. */
    static String post(String path, String... fields) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + c.getResponseCode());
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            text.write(buf, 0, n);
        }
        in.close();
        return text.toString("UTF-8");
    }
}
