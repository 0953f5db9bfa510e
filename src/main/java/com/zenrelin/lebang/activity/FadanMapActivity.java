/*
 * Map screen for the order-placing side: it shows the user's own position on an AMap view, marks
 * other users that the nearby-search service finds within 3000 m, and keeps uploading the user's
 * own position under their openid. onCreate sets up the map first, then looks up views, builds the
 * cache and image loader, attaches click handlers, reads the stored openid and finally requests
 * the user profile, whose result fills the side drawer. Location fixes arrive through activate and
 * onLocationChanged. Each good fix redraws the map, starts a nearby search and registers the
 * periodic upload, and onNearbyInfoSearched turns the search result into markers and a count
 * label. The openid is read once in populateData and is shared by the login check, the profile
 * query, the upload and the filter that drops the user's own entry.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;
import com.hedgehog.ratingbar.RatingBar;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.ReceiptUser;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.StringUtils;
import com.zenrelin.lebang.utils.UpdateManager;
import com.sd.core.network.http.HttpException;

/**
 * 发单端地图界面
 */

public class FadanMapActivity extends BaseActivity implements LocationSource, AMapLocationListener, NearbySearch.NearbyListener {
    private static final String TAG = "FadanMapActivity";
    private LinearLayout ll_fadan_persion;//跳转个人信息
    private LinearLayout ll_fadan_xiaoxi;//跳转消息
    private RelativeLayout rl_help;//点击查询求助者
    private RelativeLayout ll_bejing;
    /**
     * Request code passed to request and matched in doInBackground, onSuccess and onFailure.
     */
    public static final int USERINFORMATION = 1;
    private ACache mCache;
    private Activity activity;
    private String mopenid;
    private DrawerLayout drawerLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout rl_fadancl_order;//跳转我的订单
    private RelativeLayout rl_fadancl_yue;//跳转我的余额
    private RelativeLayout rl_fadancl_shezhi;//设置
    private ImageView iv_fadancl_head;//头像
    private TextView tv_fadancl_nikename;//昵称
    private RatingBar rb_fadancl_start;//星星
    private TextView tv_fadancl_ordernum;//订单
    private TextView tv_fadancl_yue;//余额
    //地图相关变量
    private MapView fadan_map;
    /**
     * Taken from the map view in formatGaoDe; every later method assumes it is already set.
     */
    private AMap aMap;
    //定位需要的声明
    private AMapLocationClient mlocationClient;//定位发起端
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Null until the first fix whose error code is 0; after that it always holds the latest
     * successful fix.
     */
    private AMapLocation maMapLocation;//定位后的对象
    private RelativeLayout rl_leifengnum;//显示附近是否有设备
    private TextView tv_leifengnum;//雷锋数量
    private ImageLoader imageLoader;
    private DisplayImageOptions options3;
    private ImageView iv_head_fadan;

    private MyLocationStyle myLocationStyle;

    /**
     * Order matters: formatGaoDe must run before anything touches aMap, formatViews creates mCache
     * and imageLoader used by populateData and onSuccess, and populateData must set mopenid before
     * request(USERINFORMATION), because doInBackground sends mopenid to the profile query.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fadan);
        formatGaoDe(savedInstanceState);
        findViews();
        formatViews();
        setListener();
        populateData();
        new UpdateManager(this).checkUpdate();
        request(USERINFORMATION);
    }

    @Override
    public void findViews() {
        ll_fadan_persion = (LinearLayout) findViewById(R.id.ll_fadan_persion);
        ll_fadan_xiaoxi = (LinearLayout) findViewById(R.id.ll_fadan_xiaoxi);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        ll_bejing = (RelativeLayout) findViewById(R.id.ll_bejing);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftLayout = (RelativeLayout) findViewById(R.id.fadan_left);
        rl_fadancl_order = (RelativeLayout) findViewById(R.id.rl_fadancl_order);
        rl_fadancl_yue = (RelativeLayout) findViewById(R.id.rl_fadancl_yue);
        rl_fadancl_shezhi = (RelativeLayout) findViewById(R.id.rl_fadancl_shezhi);
        iv_fadancl_head = (ImageView) findViewById(R.id.iv_fadancl_head);
        tv_fadancl_nikename = (TextView) findViewById(R.id.tv_fadancl_nikename);
        rb_fadancl_start = (RatingBar) findViewById(R.id.rb_fadancl_start);
        tv_fadancl_ordernum = (TextView) findViewById(R.id.tv_fadancl_ordernum);
        tv_fadancl_yue = (TextView) findViewById(R.id.tv_fadancl_yue);
        rl_leifengnum = (RelativeLayout) findViewById(R.id.rl_leifengnum);
        tv_leifengnum = (TextView) findViewById(R.id.tv_leifengnum);
        iv_head_fadan=(ImageView)findViewById(R.id.iv_head_fadan);
    }
    /**
     * 初始化高德地图
     */
    private void formatGaoDe(Bundle savedInstanceState) {
        fadan_map = (MapView) findViewById(R.id.fadan_map);
        // The MapView gets create here; resume, pause and destroy are forwarded in the matching
        // activity callbacks further down.
        fadan_map.onCreate(savedInstanceState);// 此方法必须重写
        // aMap is null on a fresh activity instance, so setUpMap runs once per instance.
        if (aMap == null) {
            aMap = fadan_map.getMap();
            setUpMap();
        }
        //将附近的监听传过去
        NearbySearch.getInstance(getApplicationContext()).addNearbyListener(this);
        //默认放大缩小按钮是显示的，我们把他隐藏掉
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //隐藏定位的按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // initMylocationlogo runs after the two UI settings above and itself sets the location
        // button enabled again, so its setting is the one in force when this method returns.
        initMylocationlogo();
    }

    @Override
    public void formatViews() {
        activity = this;
        // The key-value store that holds mopenid, the userstate flag and the location written by
        // the help button.
        mCache = ACache.get(activity);
        Logger.init(TAG);
        //图片加载
        options3 = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.touxiang)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.touxiang)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.touxiang)       // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .build();
        // Thread priority is NORM_PRIORITY - 2, so 5 - 2 = 3; LIFO loads the most recently
        // requested images first, and disk cache files are named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // ImageLoader is a process-wide singleton; it is initialised here before onSuccess calls
        // displayImage.
        imageLoader =  ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void setListener() {
        ll_fadan_persion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is locked closed in populateData, so in this code this click is the
                // only place it opens, and only when an openid is stored.
                if (islogin()) {
                    drawerLayout.openDrawer(leftLayout);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_fadan_xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islogin()) {
                    Intent intent = new Intent(activity, XiaoxiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islogin()) {
                    // Without a successful fix the click does nothing, because the coordinates and
                    // address below come from maMapLocation.
                    if (maMapLocation != null) {
                        Intent intent = new Intent(activity, SeekHelpActivity.class);
                        intent.putExtra("identification", "FadanMapActivity");
                        // Coordinates are passed as strings made by appending an empty string to
                        // the doubles.
                        intent.putExtra("jingdu", maMapLocation.getLongitude() + "");
                        intent.putExtra("weidu", maMapLocation.getLatitude() + "");
                        // District, street and street number are joined with no separator.
                        String address = maMapLocation.getDistrict() + maMapLocation.getStreet() + maMapLocation.getStreetNum();
                        intent.putExtra("address", address);
                        // The same coordinates and address are also cached under mlongitude,
                        // mlatitude and maddress.
                        mCache.put("mlongitude", maMapLocation.getLongitude() + "");
                        mCache.put("mlatitude", maMapLocation.getLatitude() + "");
                        mCache.put("maddress", address);
                        startActivity(intent);
                    }
                }
            }
        });
        //跳转我的订单
        rl_fadancl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                startActivity(intent);
            }
        });
        //跳转钱包余额
        rl_fadancl_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FdChaXunActivity.class);
                startActivity(intent);
            }
        });
        //进入设置中心
        rl_fadancl_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(activity,SttingActivity.class);
                intent.putExtra("statu","1");
                startActivity(intent);
            }
        });
        //进入个人信息
        iv_fadancl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UserinfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void populateData() {
        // Stores userstate as the string "true" each time this screen is created.
        mCache.put("userstate","true");
        // mopenid is assigned only here, during onCreate; islogin, the profile query, the upload
        // callback and the self filter all read this value.
        mopenid = mCache.getAsString("mopenid");
        ll_bejing.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.suofang_help));
        // Locked closed, so a swipe cannot open the drawer; the transparent scrim leaves the map
        // undimmed while it is open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // For USERINFORMATION the profile is looked up by mopenid; any other code goes to
        // BaseActivity.
        switch (requestCode) {
            case USERINFORMATION:
                return action.selectReceiptUserInformation(mopenid);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case USERINFORMATION:
                // The result is cast to the ReceiptUser that doInBackground returns for this code;
                // a null result leaves the drawer unchanged.
                final ReceiptUser celainfo = (ReceiptUser) result;
                if (celainfo != null) {
                    // The nickname falls back to the phone number when the name is null or empty.
                    if (celainfo.getName() != null && celainfo.getName().length() > 0) {
                        tv_fadancl_nikename.setText(celainfo.getName());
                    }else{
                        tv_fadancl_nikename.setText(celainfo.getPhone());
                    }
                    tv_fadancl_ordernum.setText(celainfo.getOrdernum() + "单");
                    // The balance shows as "0.00元" when money is null; otherwise it shows money's
                    // string form followed by 元.
                    if (celainfo.getMoney()!=null){
                        tv_fadancl_yue.setText(celainfo.getMoney() + "元");
                    }else{
                        tv_fadancl_yue.setText("0.00元");
                    }

                    // The star rating is set only for a non-empty score string, after conversion
                    // by StringUtils.fractionConversion.
                    if (celainfo.getFen() != null && celainfo.getFen().length() > 0) {
                        rb_fadancl_start.setStar(StringUtils.fractionConversion(celainfo.getFen()));
                    }
                    // The same avatar URL fills both the drawer head and the head image on the map
                    // screen, and options3 supplies the placeholder on failure.
                    if (!TextUtils.isEmpty(celainfo.getAvatar())) {
                        imageLoader.displayImage("http://www.app-host.example/photo/avatar/" + celainfo.getAvatar(), iv_fadancl_head, options3);
                        imageLoader.displayImage("http://www.app-host.example/photo/avatar/" +celainfo.getAvatar(), iv_head_fadan,options3);
                    }
            }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case USERINFORMATION:
                // Only the profile request shows a toast on failure; other codes are ignored here.
                Toast.makeText(getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private boolean islogin() {
        // True only when mopenid is neither null nor empty.
        if (mopenid != null && !"".equals(mopenid) && !mopenid.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Setting this activity as the location source makes the map call activate and deactivate;
        // setMyLocationEnabled(true) shows the location layer and lets it start locating.
        aMap.showBuildings(false);
        //添加监听回调以便获取我的位置的更新
        aMap.setLocationSource(this);
        // 设置定位按钮显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型
        aMap.setMyLocationType(2);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is kept so onLocationChanged can hand each fix back to the map's location
        // layer.
        mListener = onLocationChangedListener;
        // The client is created only when absent, so repeated activate calls do not start a second
        // client; deactivate nulls it so the next activate builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(8000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Fixes are requested every 8000 ms in high-accuracy mode and are delivered to
            // onLocationChanged.
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore any fix that arrives after
        // deactivation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Needs both an active map listener and a fix; error code 0 is handled as success, and any
        // other code is only logged.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // clear removes every overlay, including the previous circle and the helper
                // markers from the last search, so each fix starts from an empty map; markers come
                // back when the new search returns.
                aMap.clear();
                maMapLocation = aMapLocation;
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                //这是地图放大
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                LatLng la = new LatLng(maMapLocation.getLatitude(),maMapLocation.getLongitude());
                // Draws a 150 m circle around the fix, with fill and stroke in the same color.
                CircleOptions options = new CircleOptions().center(la).radius(150).
                        strokeColor(getResources().getColor(R.color.toumingcheng)).
                        fillColor(getResources().getColor(R.color.toumingcheng)).strokeWidth(3);
                aMap.addCircle(options);
                // The query is centred on the fix with radius 3000 and driving-distance type;
                // results arrive later in onNearbyInfoSearched through the listener added in
                // formatGaoDe.
                NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
                query.setCenterPoint(new LatLonPoint(maMapLocation.getLatitude(), maMapLocation.getLongitude()));
                query.setCoordType(1);
                query.setRadius(3000);
                query.setTimeRange(10000);
                query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
                NearbySearch.getInstance(getApplicationContext()).searchNearbyInfoAsyn(query);
                // sousuo runs after every successful fix, so the automatic upload is registered
                // again each time.
                sousuo();
            } else {
                // aMapLocation cannot be null here, because the outer check already requires it.
                String errText = "定位失败," + aMapLocation.getErrorCode()+ ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the MapView, as its onCreate call in formatGaoDe
        // requires.
        fadan_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fadan_map.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, the location client through deactivate, and the nearby-search
        // singleton.
        super.onDestroy();
        fadan_map.onDestroy();
        deactivate();
        NearbySearch.destroy();
    }

    private void sousuo() {
        NearbySearch serarch = NearbySearch.getInstance(getApplicationContext());
        // The callback runs every 10000 ms and reads maMapLocation at that moment, so each upload
        // carries the latest successful fix; maMapLocation is non-null because sousuo runs only
        // after it is set.
        serarch.startUploadNearbyInfoAuto(new UploadInfoCallback() {
            @Override
            public UploadInfo OnUploadInfoCallback() {
                UploadInfo loadInfo = new UploadInfo();//动态改变位置
                loadInfo.setCoordType(1);
                loadInfo.setPoint(new LatLonPoint(maMapLocation.getLatitude(),maMapLocation.getLongitude()));
                // Uploading under mopenid is what lets onNearbyInfoSearched recognise and skip
                // this user's own entry.
                loadInfo.setUserID(mopenid);
                return loadInfo;
            }
        }, 10000);//设置上传间隔，单位是毫秒；
    }
    /**
     * 清除用户信息的回调
     * @param resultCode
     */
    @Override
    public void onUserInfoCleared(int resultCode) {
    }

    /**
     * 查询返回的结果对象以及返回的码
     */
    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        // 1000 is handled as success; any other code is only logged, and the markers and label
        // stay as they are.
        if (resultCode == 1000) {//如果成功的话
            // A null or empty list hides the count label.
            if (nearbySearchResult!=null&&nearbySearchResult.getNearbyInfoList()!=null&&nearbySearchResult.getNearbyInfoList().size()>0){
                Log.e(TAG, "一共" +nearbySearchResult.getNearbyInfoList().size() + "个人");
                // Counts only entries whose user ID differs from mopenid: a list of three with one
                // own entry gives 2 markers and the label "附近有2位活雷锋,听候差遣".
                int helpers = 0;
                for (int i = 0; i < nearbySearchResult.getNearbyInfoList().size(); i++) {
                    if (nearbySearchResult.getNearbyInfoList().get(i).getUserID().equals(mopenid)) {
                        continue; // 发单者自己的位置
                    }
                    helpers++;
                    MarkerOptions makerOption = new MarkerOptions();
                    makerOption.position(new LatLng(nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLatitude(), nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLongitude()));
                    makerOption.visible(true);
                    // The marker bitmap is decoded from resources again for each counted entry.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.mapleifeng));
                    makerOption.icon(bitmapDescriptor);
                    aMap.addMarker(makerOption);
                    // The label is rewritten for each counted entry, so after the loop it shows
                    // the final count; if every entry is the user's own, helpers stays 0 and the
                    // label is not touched.
                    if (rl_leifengnum.getVisibility()==View.GONE){
                        rl_leifengnum.setVisibility(View.VISIBLE);
                        tv_leifengnum.setText("附近有" + helpers + "位活雷锋,听候差遣");
                        SpannableStringBuilder SpannableInfo = new SpannableStringBuilder(tv_leifengnum.getText().toString());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.cheng));
                        // Span 3 to 5 covers the two characters after "附近有": for a one-digit count
                        // these are the digit and 位, and for a two-digit count they are both
                        // digits.
                        SpannableInfo.setSpan(redSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_leifengnum.setText(SpannableInfo);
                    }else{
                        // Same as the branch above, except the label is already visible.
                        tv_leifengnum.setText("附近有" + helpers + "位活雷锋,听候差遣");
                        SpannableStringBuilder SpannableInfo = new SpannableStringBuilder(tv_leifengnum.getText().toString());
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.cheng));
                        SpannableInfo.setSpan(redSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_leifengnum.setText(SpannableInfo);
                    }
                }
            }else{
                rl_leifengnum.setVisibility(View.GONE);
            }
        } else {//如果失败了
            Log.e(TAG, "失败了" + resultCode);
        }
    }

    @Override
    public void onNearbyInfoUploaded(int resultCode) {
        // Upload results are only logged.
        Log.e(TAG, "上传码" + resultCode);
    }


    /**
     * 自定义小蓝点
     */
    private void initMylocationlogo() {
        // A custom icon with transparent stroke and fill, so the location layer draws no accuracy
        // circle; the 150 m circle comes from onLocationChanged instead.
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.icon));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色

        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        // 将自定义的 myLocationStyle 对象添加到地图上
        // 地图设置了定位的监听，才会有效果
        aMap.setMyLocationStyle(myLocationStyle);
        // Repeats the location-source and location-layer calls from setUpMap after the style has
        // been applied.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

}
