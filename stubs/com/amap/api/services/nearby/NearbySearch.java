// A working replacement of AMap's nearby search cloud (com.amap.api.services.nearby.NearbySearch), written from the
// callers, not recalled from the maker's code. The cloud is the replacement server (stubserver.StubServer):
// startUploadNearbyInfoAuto uploads the position its callback gives (POST /nearby/upload) every interval, and
// searchNearbyInfoAsyn asks for the users uploaded within the query's radius and time range (POST /nearby/search;
// real great-circle distance). The work runs on background threads; the listeners are called on the main thread
// with the code 1000 on success, SERVER_ERROR when the server could not be reached.
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class NearbySearch {

    static final String SERVER = "http://www.app-host.example";
    static final int SUCCESS = 1000;
    static final int SERVER_ERROR = 1900;
    private static NearbySearch instance;

    private final List<NearbyListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile UploadInfoCallback uploadCallback;
    private Timer uploadTimer;

    public interface NearbyListener {
        void onUserInfoCleared(int resultCode);

        void onNearbyInfoSearched(NearbySearchResult result, int resultCode);

        void onNearbyInfoUploaded(int resultCode);
    }

    public static class NearbyQuery {
        LatLonPoint centerPoint;
        int coordType;
        int radius;
        int timeRange;
        int type;

        public void setCenterPoint(LatLonPoint centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setCoordType(int coordType) {
            this.coordType = coordType;
        }

        /** metres */
        public void setRadius(int radius) {
            this.radius = radius;
        }

        /** seconds: only positions uploaded this recently are found */
        public void setTimeRange(int timeRange) {
            this.timeRange = timeRange;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            synchronized (instance) {
                if (instance.uploadTimer != null) {
                    instance.uploadTimer.cancel();
                }
            }
            instance.listeners.clear();
            instance = null;
        }
    }

    public void addNearbyListener(NearbyListener listener) {
        listeners.add(listener);
    }

    public void searchNearbyInfoAsyn(final NearbyQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NearbySearchResult result = null;
                int code = SUCCESS;
                try {
                    // The query's coordType and type are stored but never sent, so in this stub
                    // they do not change the search. In the real query they choose the coordinate
                    // system and whether distance is measured in a straight line or by driving.
                    JSONArray found = new JSONArray(post("/nearby/search",
                            "lat", String.valueOf(query.centerPoint.getLatitude()),
                            "lon", String.valueOf(query.centerPoint.getLongitude()),
                            "radius", String.valueOf(query.radius), "timerange", String.valueOf(query.timeRange)));
                    List<NearbyInfo> list = new ArrayList<>();
                    for (int i = 0; i < found.length(); i++) {
                        JSONObject o = found.getJSONObject(i);
                        list.add(new NearbyInfo(o.getString("userid"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lon"))));
                    }
                    result = new NearbySearchResult(list);
                } catch (Exception e) {
                    code = SERVER_ERROR;
                }
                final NearbySearchResult searched = result;
                final int resultCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NearbyListener l : listeners) {
                            l.onNearbyInfoSearched(searched, resultCode);
                        }
                    }
                });
            }
        }).start();
    }

    /** Uploads every interval (ms) what the callback gives; a later call only swaps the callback. */
    public synchronized void startUploadNearbyInfoAuto(UploadInfoCallback callback, int interval) {
        uploadCallback = callback;
        if (uploadTimer != null) {
            return;
        }
        uploadTimer = new Timer("nearby-upload", true);
        uploadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int code = SUCCESS;
                try {
                    UploadInfo info = uploadCallback.OnUploadInfoCallback();
                    post("/nearby/upload", "userid", info.userID, "lat", String.valueOf(info.point.getLatitude()),
                            "lon", String.valueOf(info.point.getLongitude()));
                } catch (Exception e) {
                    code = SERVER_ERROR;
                }
                final int resultCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NearbyListener l : listeners) {
                            l.onNearbyInfoUploaded(resultCode);
                        }
                    }
                });
            }
        }, 0, interval);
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
