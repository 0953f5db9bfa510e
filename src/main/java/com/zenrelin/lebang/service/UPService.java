package com.zenrelin.lebang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;
import com.zenrelin.lebang.utils.ACache;

/**
 * Keeps the position of a signed-in approved helper (mstate "3") in the nearby store, where
 * posters' orders look for helpers: the cached mlatitude/mlongitude under the helper's openid,
 * every 10 s. The automatic upload is armed again on each check, since screens that close call
 * NearbySearch.destroy().
 */
public class UPService extends Service {

    private static final int INTERVAL = 10000;

    private ACache mCache;
    private Handler handler;

    private UploadInfoCallback callback = new UploadInfoCallback() {
        @Override
        public UploadInfo OnUploadInfoCallback() {
            // Null when there is nothing to upload (signed out, not an approved helper, no fix).
            if (!isHelperWithPosition()) {
                return null;
            }
            UploadInfo loadInfo = new UploadInfo();
            loadInfo.setCoordType(1);
            loadInfo.setPoint(new LatLonPoint(Double.parseDouble(mCache.getAsString("mlatitude")),
                    Double.parseDouble(mCache.getAsString("mlongitude"))));
            loadInfo.setUserID(mCache.getAsString("mopenid"));
            return loadInfo;
        }
    };

    private Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isHelperWithPosition()) {
                NearbySearch.getInstance(getApplicationContext()).startUploadNearbyInfoAuto(callback, INTERVAL);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    private boolean isHelperWithPosition() {
        return "true".equals(mCache.getAsString("mlogin")) && "3".equals(mCache.getAsString("mstate"))
                && !TextUtils.isEmpty(mCache.getAsString("mopenid"))
                && !TextUtils.isEmpty(mCache.getAsString("mlongitude"))
                && !TextUtils.isEmpty(mCache.getAsString("mlatitude"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCache = ACache.get(this);
        handler = new Handler();
        handler.post(check);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }
}
