/*
 * Lets the user confirm a service address on an AMap screen. The map shows the device's position
 * with a custom marker and a shaded circle. A row opens FadanAddress to pick an address, and a
 * text field holds extra detail. The launch extras "address" and "addressinfo" prefill both
 * fields. Turning on my-location makes the map call activate, which starts a client whose fixes
 * arrive in onLocationChanged, and onPause calls deactivate to stop it. Confirming returns the
 * address, the detail and any coordinates picked in FadanAddress with RESULT_OK.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.nearby.NearbySearch;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;

//手动输入地址
public class InputMapActivity extends Activity implements View.OnClickListener, LocationSource, AMapLocationListener {

    private static final String TAG = "FadanMapActivity";
    private EditText et_input_xiangxidizhi;
    private TextView tv_input_address;
    private Activity activity;
    /**
     * Replaced by the launch extra in onCreate; initView compares it with "" to choose between
     * showing a hint and showing text.
     */
    private String address = "";
    private String addressinfo = "";
    /**
     * Latitude and longitude strings from the FadanAddress result; they stay empty until a pick
     * result arrives, so confirming without picking returns empty coordinates.
     */
    private String xuanZeweidu = "";
    private String xuanZejingdu = "";
    private ACache mCache;
    private String mopenid;

    private AMap aMap;
    private MapView fadan_map;

    ////////////地图
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * 定位需要的声明
     */
    private AMapLocationClient mlocationClient;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClientOption mLocationOption;
    /**
     * Latest successful fix; when the search row is tapped, its address prefills FadanAddress.
     */
    private AMapLocation maMapLocation;
    /**
     * Set to 1 before startActivityForResult; onActivityResult matches on that value.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__inputmap);
        activity = this;
        mCache = ACache.get(activity);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        addressinfo = intent.getStringExtra("addressinfo");
        mopenid = mCache.getAsString("mopenid");
        fadan_map = (MapView) findViewById(R.id.fadan_map);
        // The MapView must receive onCreate before init calls getMap; the other lifecycle
        // callbacks are forwarded further down.
        fadan_map.onCreate(savedInstanceState);// 此方法必须重写
        initView();
        // init must run before the UI settings and initMylocationlogo below, because both use
        // aMap, which is only assigned in init.
        init();
        aMap.getUiSettings().setZoomControlsEnabled(false);  //隐藏放大缩小按钮
        // This turns the location button off after setUpMap turned it on, and initMylocationlogo
        // turns it on again, so the button ends up enabled.
        aMap.getUiSettings().setMyLocationButtonEnabled(false); //隐藏定位按钮
        initMylocationlogo();//图标
    }

    private void init() {
        // The guard keeps the map fetched and configured once per activity instance.
        if (aMap == null) {
            aMap = fadan_map.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap.showBuildings(false);//不显示
        // Registering this activity as the location source makes the map call activate once
        // my-location is enabled.
        aMap.setLocationSource(this);// 设置定位监听
        // 是否可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);
    }

    private void initView() {
        RelativeLayout rl_gotoautotext = (RelativeLayout) findViewById(R.id.rl_gotoautotext);
        rl_gotoautotext.setOnClickListener(this);
        tv_input_address = (TextView) findViewById(R.id.tv_input_address);
        if (address.equals("")) {
            tv_input_address.setHint("请输入地址");
        } else {
            tv_input_address.setText(address);
        }
        LinearLayout ll_fadan_back = (LinearLayout) findViewById(R.id.ll_fadan_back);
        ll_fadan_back.setOnClickListener(this);
        LinearLayout ll_fadan_queding = (LinearLayout) findViewById(R.id.ll_fadan_queding);
        ll_fadan_queding.setOnClickListener(this);
        et_input_xiangxidizhi = (EditText) findViewById(R.id.et_input_xiangxidizhi);
        if (!"".equals(addressinfo)) {
            et_input_xiangxidizhi.setText(addressinfo);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fadan_back:
                finish();
                break;
            case R.id.ll_fadan_queding:
                // Only the address line is required; the detail field may be empty and is returned
                // trimmed.
                if (TextUtils.isEmpty(tv_input_address.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("address", tv_input_address.getText().toString().trim());
                    intent.putExtra("addressinfo", et_input_xiangxidizhi.getText().toString().trim());

                    intent.putExtra("xuanZeweidu", xuanZeweidu);
                    intent.putExtra("xuanZejingdu", xuanZejingdu);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.rl_gotoautotext:
                Intent intent = new Intent(this, FadanAddress.class);
                // No address extra is sent if the first fix has not arrived yet.
                if (maMapLocation != null) {
                    intent.putExtra("address", maMapLocation.getAddress());
                }
                requestCode = 1;
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    private void initMylocationlogo() {
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.icon));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        // 是否可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // A client is created only when none exists, so a repeated activation does not start a
        // second client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);
            // High-accuracy mode with the 8000 ms interval set below means onLocationChanged runs
            // about every eight seconds while location is active.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(8000);
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求
            mlocationClient.startLocation();


        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            // The client is stopped, destroyed and then set to null, so the next activate builds a
            // fresh one.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate are dropped, because mListener is null by then.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                int mLocationType = aMapLocation.getLocationType();//获取当前定位结果来源
                double mLatitude = aMapLocation.getLatitude();//获取纬度
                double mLongitude = aMapLocation.getLongitude();
                // Clearing first removes the previous circle, so each successful fix leaves one
                // circle, centred on the new position.
                aMap.clear();//清除地图
                maMapLocation = aMapLocation;
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                // Zoom is reset to level 16 on every fix, so any zoom the user applied is replaced
                // about every eight seconds.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//跳转到此缩放级别

                LatLng la = new LatLng(maMapLocation.getLatitude(), maMapLocation.getLongitude());
                // Builds a circle of radius 150 around the fix, with the border and fill both
                // taken from the same colour resource.
                CircleOptions options = new CircleOptions()
                        .center(la).radius(150)
                        .strokeColor(getResources().getColor(R.color.toumingcheng))
                        .fillColor(getResources().getColor(R.color.toumingcheng))
                        .strokeWidth(3);
                aMap.addCircle(options);
            } else {
                // A non-zero error code is only logged; because clear runs only on success, the
                // circle from the last good fix stays on the map.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        fadan_map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        fadan_map.onPause();
        // Stopping location here means no fixes are processed while the screen is not in front.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fadan_map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fadan_map.onDestroy();
        // Usually null by now, because onPause has already run deactivate.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        NearbySearch.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择地址结果返回
        if (requestCode == 1) {
            if (data != null) {
                //手动选择位置的纬度
                xuanZeweidu = data.getStringExtra("weidu");
                //手动选择位置的经度
                xuanZejingdu = data.getStringExtra("jingdu");
                // The label is replaced only when the address extra received at launch was
                // non-null; the coordinates are stored either way.
                if (address != null) {
                    tv_input_address.setText(data.getStringExtra("address"));
                }
            }
        }

    }
}
