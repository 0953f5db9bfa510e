/*
 * Shows a splash screen for two seconds, then opens either the guide screen or the main screen,
 * depending on whether a first-run value is cached. While it is shown, it caches display metrics,
 * initialises push, starts two background services and begins repeating location updates whose
 * coordinates and address are also written to the cache. formatViews must run first, because it
 * creates the cache and the handler that populateData, the location listener and the delayed
 * navigation all use. Location updates stop when the activity is destroyed.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.service.FanDanService;
import com.zenrelin.lebang.service.UPService;
import com.zenrelin.lebang.utils.ACache;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private Activity activity;
    private ACache mCache;
    private Handler handler;
    private String is_fitst;
    private String userstate;
    private boolean isDebug = false;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * A fix that is null or has a non-zero error code is ignored, so coordinates cached from an
     * earlier fix stay in place. Longitude and latitude are stored as decimal strings. The address
     * is the district, street and street number joined with no separator.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location&&location.getErrorCode() == 0) {
                String address = location.getDistrict()+location.getStreet()+location.getStreetNum();
                String longitude = String.valueOf(location.getLongitude());
                String latitude = String.valueOf(location.getLatitude());
                mCache.put("mlongitude",longitude);
                mCache.put("mlatitude",latitude);
                mCache.putnull("maddress",address);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Order matters here: formatViews assigns mCache and handler. populateData reads mCache
        // next, and postDelayed below needs handler, so calling them in another order would hit
        // null fields.
        formatViews();
        populateData();
        // Location starts only after the cache exists, because the listener writes every
        // successful fix into it.
        initLocation();
        // After 2000 ms the splash replaces itself. A null or empty first-run value leads to the
        // guide, and any non-empty value leads to the main screen. finish() in both branches
        // removes the splash from the back stack.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(is_fitst)) {
                    Intent intent = new Intent(activity, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The repeating location started in initLocation ends with the splash.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Both values are read once, before the delayed check runs, so a value cached after this point
     * does not affect the navigation choice.
     */
    private void populateData() {
        is_fitst = mCache.getAsString("isfitst");
        userstate = mCache.getAsString("userstate");
    }

    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }
    /**
     * Repeating high-accuracy network location with reverse-geocoded address; each fix, roughly
     * every 65 s until the splash is destroyed, overwrites the cached values.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间为30秒
        mOption.setInterval(65000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        return mOption;
    }

    private void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        // Logger is set up only when isDebug is true, and the field starts as false.
        if (isDebug) Logger.init(TAG);

        // Screen size and density are cached as strings, so a density of 3.0 is stored as "3.0"
        // and readers must parse it back to a number.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        int width = metric.widthPixels;
        int height = metric.heightPixels;
        float density = metric.density;
        int densityDpi = metric.densityDpi;
        mCache.putString("widthPixels", String.valueOf(width));
        mCache.putString("heightPixels", String.valueOf(height));
        mCache.putString("density", String.valueOf(density));
        mCache.putString("densityDpi", String.valueOf(densityDpi));


        PushManager.getInstance().initialize(activity);

        // A Handler created in onCreate binds to the main looper, so the delayed navigation
        // runnable runs on the UI thread.
        handler = new Handler();
        // Neither service is stopped in onDestroy, so both keep running after the splash finishes.
        startService(new Intent(activity, UPService.class));
        startService(new Intent(activity, FanDanService.class));
    }


}
