// A small working replacement of xUtils 2's HttpUtils, written from the callers: send posts a form over
// HttpURLConnection and download saves a URL to a file, each on a background thread; the RequestCallBack
// is called on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Nothing is returned, so a started request cannot be cancelled; xUtils 2 returns an
     * HttpHandler from send and download for that.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod(method.name());
                    if (params != null) {
                        params.writeTo(conn);
                    }
                    check(conn);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out);
                    conn.disconnect();
                    success(callBack, (T) out.toString("UTF-8"));
                } catch (Exception e) {
                    failure(callBack, e);
                }
            }
        });
    }

    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    HttpURLConnection conn = open(url);
                    long have = autoResume && file.exists() ? file.length() : 0;
                    if (have > 0) {
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    check(conn);
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // 206: the server sent only the missing part
                    OutputStream out = new FileOutputStream(file, have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
                    // The body is copied with no progress reports: onStart and onLoading are never
                    // called here, unlike xUtils 2, whose RequestCallBack gets both.
                    copy(conn.getInputStream(), out);
                    String disposition = conn.getHeaderField("Content-Disposition");
                    conn.disconnect();
                    if (autoRename && disposition != null && disposition.contains("filename=")) {
                        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                        File renamed = new File(parent, new File(name).getName());
                        if (!renamed.exists() && file.renameTo(renamed)) {
                            file = renamed;
                        }
                    }
                    success(callBack, file);
                } catch (Exception e) {
                    failure(callBack, e);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        if (code >= 300) {
            conn.disconnect();
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }

    private static <T> void success(final RequestCallBack<T> callBack, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static void failure(final RequestCallBack<?> callBack, Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
        final String msg = e.getMessage();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
