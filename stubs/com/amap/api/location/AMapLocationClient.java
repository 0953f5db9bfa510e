// A plain stand-in for AMap's location client (com.amap.api.location.AMapLocationClient), written from the
// callers, not recalled from the maker's code. There is no device to locate: once started it reports, on the
// main looper, a first fix soon after the start and then one per option interval (or only the first, for a
// once-only option), until stopLocation. Each fix is the position in the system property stub.location
// ("lat,lon", default "30.274150,120.155150"), read afresh each time, with error code 0 and the address
// 浙江省 杭州市 西湖区 文三路 1号.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String DEFAULT_LOCATION = "30.274150,120.155150";
    private static final long FIRST_FIX_DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(makeLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.postDelayed(fix, FIRST_FIX_DELAY);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation makeLocation() {
        String[] parts = System.getProperty("stub.location", DEFAULT_LOCATION).split(",");
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        location.setErrorCode(0);
        location.setLocationType(1);
        if (option.needAddress) {
            location.setAddress("浙江省", "杭州市", "西湖区", "文三路", "1号");
        }
        return location;
    }
}
