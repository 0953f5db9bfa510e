/*
 * Shows a map with a help request laid over it and lets the helper grab that request before a
 * one-minute countdown closes the screen. onCreate sets up the window, the image loader and the
 * views, fills the order card from the JSON passed in the launching intent, then creates the map
 * and starts the countdown with an alert sound. Tapping the grab button posts a grab request built
 * from the order's ids and the computed distance. A grab confirmation arrives separately as an
 * LfBean EventBus event, which stops the countdown, queries the order and opens the running-order
 * screen five seconds later. Values such as the own position and the current order id are read
 * from and written to the ACache store.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.nearby.NearbySearch;
import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.JdTuisongModel;
import com.zenrelin.lebang.model.LfBean;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.model.Start;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.DistanceUtils;
import com.zenrelin.lebang.utils.DownTimer;
import com.zenrelin.lebang.utils.DownTimerListener;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.utils.StringUtils;
import com.zenrelin.lebang.utils.SysApplication;
import com.zenrelin.lebang.view.CountDownButtonHelper;
import com.zenrelin.lebang.view.ListViewForScrollView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 主页地图展示
 * Map as the home page, receive the push information
 */
public class HomeMapActivity extends Activity implements View.OnClickListener {
    private static final String TAG = HomeMapActivity.class.getSimpleName();
    private MapView mapView;
    private AMap aMap;
    private List<OrderInfo> morders;
    private boolean isshow = true;
    private LinearLayout ll_all;
    private ImageView iv_head_main;
    private ImageLoader imageLoader;
    private Marker maker1, maker2, maker3, maker4;
    private LinearLayout ll_zhankai, ll_refuse;
    private RelativeLayout rl_red;
    private boolean click = true;
    private FrameLayout fl_jiedan, fl_kaigong, fl_jiemian;
    private LinearLayout ll_qiangdan_qiangdan, ll_qiangdan_shougong;
    private RelativeLayout rl_title_jiedan, rl_wangxiansheng;
    private CountDownButtonHelper helper;
    private TextView tv_fadanzhe_name, tv_kaigong_miaoshu, tv_shouru;
    private TextView tv_kaigong_dizhi, tv_kaigong_time;
    private RatingBar ratingbar_fadanzhe_start;
    private List<String> datas;
    private ListViewForScrollView lv_orderlist;
    private int fen = 3;
    private TextView tv_kaigong_juli, tv_zongji, tv_haopinglv, tv_order_zongji, tv_order_nikename;
    private TextView tv_qiangdan;
    private AMapLocation maMapLocation;
    private RatingBar my_order_ratingbar;
    private ACache mCache;
    /**
     * Longitude and latitude of the order's poster, kept as strings from the parsed order and
     * paired with the cached own position to compute mdistance.
     */
    private String molong, molat;
    /**
     * Distance to the poster as the string DistanceUtils returns; it stays "0" when no order was
     * passed in or any coordinate is empty, and qiangdan sends it cut to one decimal digit.
     */
    private String mdistance = "0";
    private TextView tv_qiangdanshu;
    private boolean flag = false;
    private MyLocationStyle myLocationStyle;
    private CircleImageView iv_pop_head;
    private RelativeLayout rl_pop;
    private String receiveOrder;
    private Activity activity;
    private ImageView thing_iv_one, thing_iv_sec, thing_iv_thr, cheng_head;
    private LinearLayout ll_bujie, ll_shougong;
    private boolean isflag = true;
    private Runnable runnable;
    private Handler handler;
    private LinearLayout ll_daohang, ll_houdan;
    /**
     * Own openid, read from the cache in onCreate and sent as qopenid when grabbing.
     */
    private String mopenid;
    /**
     * Poster's openid and the order id, set only by receiveOrder; qiangdan sends whatever they
     * hold at tap time, so they are null when no order was passed in.
     */
    private String xopenid, xorderinfo;
    /**
     * Single countdown shared by onCreate and the grab button; each startDown call restarts it,
     * and the listener set last decides what each tick shows.
     */
    private DownTimer mDownTimer;
    private ProgressDialog progressDialog;
    private long exitTime = 0;

    /**
     * Order matters here: the window feature and layout come first, the views must be found before
     * receiveOrder fills them, and the map must be created before its UI settings are touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before setContentView, so this call has to stay
        // above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homemap);
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#393939"));
        //标准情况计时器
        mDownTimer = new DownTimer();

        handler = new Handler();
        activity = this;
        mCache = ACache.get(activity);
        // The order arrives as a JSON string extra; receiveOrder parses this field rather than
        // taking a parameter.
        receiveOrder = getIntent().getStringExtra("ReceiveOrder");
        initImageView();
        initView();
        // SelectActivity and the order lists open this screen without an order to show
        if (receiveOrder != null) {
            receiveOrder();
        }
        SysApplication.getInstance().addActivity(this);
        // Registering lets EventBus call onEventMainThread on the UI thread; onDestroy unregisters
        // so a finished screen stops getting events.
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.map);
        // The map view needs the saved state forwarded before getMap is called in init.
        mapView.onCreate(savedInstanceState);
        mopenid = mCache.getAsString("mopenid");
        // String.valueOf(false) stores the text "false", so readers of "userstate" get a string,
        // not a boolean.
        mCache.put("userstate", String.valueOf(false));
        // Must run after mapView.onCreate and before the getUiSettings calls below, which would
        // fail on a null aMap.
        init();

        LinearLayout ll_persion = (LinearLayout) findViewById(R.id.ll_persion);
        //隐藏地图默认显示按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //隐藏定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        // 60 * 1000 = 60000 ms; if nobody grabs or declines within a minute, onFinish closes the
        // screen.
        mDownTimer.startDown(60 * 1000);
        MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.lairenwula);
        mMediaPlayer.start();
        // The tick handler is empty, so no seconds show until the grab button replaces this
        // listener with one that does.
        mDownTimer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        });
    }


//    初始化图片加载器
    private void initImageView() {
        // The same placeholder avatar is used while loading, for an empty URI and on failure, so a
        // missing avatar never leaves a blank circle.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.touxiang)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.touxiang)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.touxiang)       // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                .build();
        // 设置UIL
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2) // 加载线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // The singleton must be initialised before receiveOrder calls displayImage for the
        // poster's avatar, which is why onCreate runs this first.
        imageLoader = ImageLoader.getInstance();
        // 设置imageLoader
        imageLoader.init(config);
    }


    /**
     * Binds the order card views and wires the head, grab and decline buttons; receiveOrder
     * depends on every field found here being non-null.
     */
    private void initView() {
        fl_jiedan = (FrameLayout) findViewById(R.id.fl_jiedan);
        ll_qiangdan_qiangdan = (LinearLayout) findViewById(R.id.ll_qiangdan_qiangdan);
        ll_qiangdan_shougong = (LinearLayout) findViewById(R.id.ll_qiangdan_shougong);
        ll_qiangdan_qiangdan.setOnClickListener(this);
        ll_qiangdan_shougong.setOnClickListener(this);
        tv_kaigong_juli = (TextView) findViewById(R.id.tv_kaigong_juli);
        tv_zongji = (TextView) findViewById(R.id.tv_zongji);
        tv_order_zongji = (TextView) findViewById(R.id.home_tv_order_zongji);
        tv_order_nikename = (TextView) findViewById(R.id.tv_order_nikename);
        ratingbar_fadanzhe_start = (RatingBar) findViewById(R.id.ratingbar_fadanzhe_start);
        rl_title_jiedan = (RelativeLayout) findViewById(R.id.rl_title_jiedan);
        rl_wangxiansheng = (RelativeLayout) findViewById(R.id.rl_wangxiansheng);
        tv_kaigong_miaoshu = (TextView) findViewById(R.id.tv_kaigong_miaoshu);
        tv_kaigong_time = (TextView) findViewById(R.id.tv_kaigong_time);
        tv_kaigong_dizhi = (TextView) findViewById(R.id.tv_kaigong_dizhi);
        iv_head_main = (ImageView) findViewById(R.id.iv_head_main);
        iv_head_main.setOnClickListener(this);
        tv_qiangdan = (TextView) findViewById(R.id.tv_qiangdan);
        thing_iv_one = (ImageView) findViewById(R.id.thing_iv_one);
        thing_iv_sec = (ImageView) findViewById(R.id.thing_iv_sec);
        thing_iv_thr = (ImageView) findViewById(R.id.thing_iv_thr);
        ll_bujie = (LinearLayout) findViewById(R.id.ll_qiangdan_bujie);
        ll_bujie.setOnClickListener(this);
        rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
        iv_pop_head = (CircleImageView) findViewById(R.id.iv_pop_head);
        my_order_ratingbar = (RatingBar) findViewById(R.id.my_order_ratingbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_main:
                gotoNext(UserinfoActivity.class);
                break;
            case R.id.ll_qiangdan_qiangdan:
                flag = true;
                // Tapping grab restarts the full 60-second countdown, and the new listener writes
                // the remaining seconds onto the grab button.
                mDownTimer.startDown(60 * 1000);
                MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.lairenwula);
                mMediaPlayer.start();
                mDownTimer.setListener(new DownTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, e.g. 42700 ms left gives 42 and the
                        // button reads "42s".
                        int time = (int) (millisUntilFinished / 1000);
                        tv_qiangdan.setText(String.valueOf(time) + "s");
                    }

                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
                // The grab only sends the request; the screen moves on when onEventMainThread
                // receives a confirmation event.
                qiangdan();
                break;
            case R.id.ll_qiangdan_bujie:
                // Declining opens the main screen and closes this one, which leaves the running
                // countdown behind.
                Intent intent = new Intent(HomeMapActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    //抢单
    private void qiangdan() {
        // Posts the grab for the order shown, identifying both sides by openid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "order_qd");
                params.addBodyParameter("qopenid", mopenid);
                params.addBodyParameter("xopenid", xopenid);
                params.addBodyParameter("order_id", xorderinfo);
                // The distance keeps one digit after the point: "123.456" has its point at index
                // 3, substring(0, 5) gives "123.4"; without a point, e.g. "0", it is sent
                // unchanged.
                int i = mdistance.indexOf(".");
                params.addBodyParameter("distance", i < 0 ? mdistance : mdistance.substring(0, i + 2));
                HttpUtils http = new HttpUtils();
                Log.e(TAG, "mopenid" + mopenid);
                Log.e(TAG, "xopenid" + xopenid);
                Log.e(TAG, "order_id" + xorderinfo);
                Log.e(TAG + "mdista", i < 0 ? mdistance : mdistance.substring(0, i + 2));
                http.send(HttpRequest.HttpMethod.POST, "http://www.helper-app.example/apps/order.php?", params,
                        new RequestCallBack<String>() {

                            // Only logs the reply; nothing on screen changes here.
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e(TAG, responseInfo.result);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Shows a short network-error toast when the request fails.
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();
    }

    /**
     * The null check means the map is fetched and configured only once per activity instance.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * Hides 3D buildings and turns on the own-location layer.
     */
    private void setUpMap() {
        aMap.showBuildings(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);
    }

    /**
     * The map view has its own lifecycle; each activity callback here forwards to it so rendering
     * pauses, resumes, saves and releases with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the nearby-search service together with the map.
        NearbySearch.destroy();
        EventBus.getDefault().unregister(this);
    }

    public void gotoNext(Class target) {
        Intent intent = new Intent(HomeMapActivity.this, target);
        startActivity(intent);
    }

    /**
     * Shows the order card and grab controls, then, only when the parsed code equals "1000", fills
     * the card from the order; any other code leaves the card visible with its layout defaults.
     */
    public void receiveOrder() {
        fl_jiedan.setVisibility(View.VISIBLE);
        rl_pop.setVisibility(View.VISIBLE);
        ll_bujie.setVisibility(View.VISIBLE);
        ll_qiangdan_qiangdan.setClickable(true);
        ll_qiangdan_qiangdan.setVisibility(View.VISIBLE);
        tv_qiangdan.setVisibility(View.VISIBLE);
        // Resets the grab button text, which the countdown ticks overwrite after a grab.
        tv_qiangdan.setText("帮");
        JdTuisongModel jdtuisongmodel = GsonUtil.jsonToBean(receiveOrder, JdTuisongModel.class);
        if ("1000".equals(jdtuisongmodel.getCode())) {
            molong = jdtuisongmodel.getObj().getOlong();
            molat = jdtuisongmodel.getObj().getOlat();
            //计算自己与发单者的距离
            if (!TextUtils.isEmpty(mCache.getAsString("mlongitude")) && !TextUtils.isEmpty(mCache.getAsString("mlatitude"))
                    && !TextUtils.isEmpty(molong) && (!TextUtils.isEmpty(molat))) {
                mdistance = DistanceUtils.getDistance(mCache.getAsString("mlongitude"), mCache.getAsString("mlatitude"), molong, molat);
            } else {
                mdistance = "0";//无法计算距离给0距离
                Log.e("ml", String.valueOf(mCache.getAsString("mlongitude")));
                Log.e("mo", String.valueOf(mCache.getAsString("mlatitude")));
                Log.e("l", String.valueOf(molong));
                Log.e("o", String.valueOf(molat));
            }
            fl_jiedan.setVisibility(View.VISIBLE);
            // An empty score falls back to five stars; otherwise the score string is converted for
            // the rating bar.
            if (TextUtils.isEmpty(jdtuisongmodel.getObj().getFen().toString())) {
                my_order_ratingbar.setStar(5);
            } else {
                my_order_ratingbar.setStar(StringUtils.fractionConversion(jdtuisongmodel.getObj().getFen()));
            }
            tv_kaigong_time.setText(MyUtil.getStrTime(jdtuisongmodel.getObj().getStarttime()));
            if (!TextUtils.isEmpty(jdtuisongmodel.getObj().getLocation())) {
                tv_kaigong_dizhi.setText(jdtuisongmodel.getObj().getLocation());
            } else {
                tv_kaigong_dizhi.setText("位置不详");
            }
            // With a price, the total adds price and reward as doubles, e.g. money "12.5" and
            // reward "3" give "15.5元(商品价格12.5元+感谢金3元)"; without a price only the reward is shown.
            if (!TextUtils.isEmpty(jdtuisongmodel.getObj().getMoney())) {
                tv_zongji.setText((Double.valueOf(jdtuisongmodel.getObj().getMoney()) + Double
                        .valueOf(jdtuisongmodel.getObj().getReward())) + "元(商品价格"
                        + jdtuisongmodel.getObj().getMoney() + "元+感谢金" + jdtuisongmodel.getObj().getReward() + "元" + ")");
            } else {
                tv_zongji.setText(jdtuisongmodel.getObj().getReward() + "元 (感谢金" + jdtuisongmodel.getObj().getMoney() + "元");
            }

            // The short total label is only set when a price exists, so it keeps its layout text
            // for reward-only orders.
            if (!TextUtils.isEmpty(jdtuisongmodel.getObj().getMoney())) {
                tv_order_zongji.setText("￥" + (Double.valueOf(jdtuisongmodel.getObj().getMoney()) + Double
                        .valueOf(jdtuisongmodel.getObj().getReward())));
            }
            if (!TextUtils.isEmpty(jdtuisongmodel.getObj().getOname())) {
                tv_order_nikename.setText(jdtuisongmodel.getObj().getOname());
            } else {
                tv_order_nikename.setText("游客");
            }
            // Up to three thumbnails are shown, each fetched with an "s_" prefix on the file name;
            // photos past the third are ignored, and unused image slots are hidden so the row
            // closes up.
            if (jdtuisongmodel.getObj().getZhaopian().size() > 2) {
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(0).getZhaopian(), this, thing_iv_one);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(1).getZhaopian(), this, thing_iv_sec);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(2).getZhaopian(), this, thing_iv_thr);

            } else if (jdtuisongmodel.getObj().getZhaopian().size() == 2) {
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(0).getZhaopian(), this, thing_iv_one);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(1).getZhaopian(), this, thing_iv_sec);
                thing_iv_thr.setVisibility(View.GONE);
            } else if (jdtuisongmodel.getObj().getZhaopian().size() == 1) {
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(0).getZhaopian(), this, thing_iv_one);
                thing_iv_sec.setVisibility(View.GONE);
                thing_iv_thr.setVisibility(View.GONE);
            } else {
                thing_iv_one.setVisibility(View.GONE);
                thing_iv_sec.setVisibility(View.GONE);
                thing_iv_thr.setVisibility(View.GONE);
            }
            tv_kaigong_miaoshu.setText(jdtuisongmodel.getObj().getDemand());
            // Same four-coordinate check as above, with the distance shown in meters; if any is
            // empty the label keeps its previous text.
            if (!TextUtils.isEmpty(jdtuisongmodel.getObj().getOlong())
                    && !TextUtils.isEmpty(jdtuisongmodel.getObj().getOlat())
                    && !TextUtils.isEmpty(mCache.getAsString("mlongitude"))
                    && !TextUtils.isEmpty(mCache.getAsString("mlatitude"))) {
                tv_kaigong_juli.setText(DistanceUtils.getDistance(mCache.getAsString("mlongitude"),
                        mCache.getAsString("mlatitude"),
                        jdtuisongmodel.getObj().getOlong(),
                        jdtuisongmodel.getObj().getOlat()) + "米");
            }
            // The avatar file name is appended to the avatar folder path and loaded through the
            // image loader set up in initImageView.
            ImageLoader.getInstance().displayImage("http://www.helper-app.example/photo/avatar/" + jdtuisongmodel.getObj().getAvatar(), iv_pop_head);
            xopenid = jdtuisongmodel.getObj().getOpenid();
            xorderinfo = jdtuisongmodel.getObj().getOrder_id();
            // The poster's openid and the order id are cached only when non-empty, so an empty
            // value never overwrites a stored one.
            if (!jdtuisongmodel.getObj().getOpenid().isEmpty()) {
                mCache.put("beipinglunid", jdtuisongmodel.getObj().getOpenid());
                Log.e("BEIPINGLUNID====", mCache.getAsString("beipinglunid"));
            }
            if (!jdtuisongmodel.getObj().getOrder_id().isEmpty()){
                mCache.put("dangqiandingdanhao", jdtuisongmodel.getObj().getOrder_id());
                Log.e("DANGQIANDINGDANHAO===",mCache.getAsString("dangqiandingdanhao"));
            }
        }
    }

    /**
     * Called by EventBus on the UI thread for every LfBean; only a message containing the text
     * "code":1002 is treated as a successful grab, all others are just logged.
     */
    public void onEventMainThread(LfBean data) {
        Log.e("HomeMapActivity结果是", "结果是" + data.getMsg());
        if (data.getMsg().contains("\"code\":1002")) {//抢单成功
            // Stopping the countdown first keeps onFinish from closing the screen before the
            // delayed jump below runs.
            mDownTimer.stopDown();
            Log.e("运行了", "允许了");
            MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.jiedaorenwukaishiganhuo);
            mMediaPlayer.start();
            // The same message is parsed as a Start to take the order id used for the query and
            // the next screen.
            Start start = GsonUtil.jsonToBean(data.getMsg(), Start.class);
            String orderid = start.getObj().getOrder_id();
            getorderinfo(orderid);
            // Sends an app-wide broadcast with the action "DESTORYTIME", spelled as receivers must
            // match it.
            Intent broad = new Intent("DESTORYTIME");
            getApplicationContext().sendBroadcast(broad);
            Handler handler = new Handler();
            // Waits 5000 ms, e.g. long enough for the sound to play, then opens the running-order
            // screen with the order id and the "flag-statues" extra set to the text "true".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HomeMapActivity.this, LfOrderRunning.class);
                    intent.putExtra("flag-statues", "true");
                    intent.putExtra("ORDER_ID", orderid);
                    startActivity(intent);
                    Log.e("运行了1", "允许了1");
                }
            }, 5000);
        }
    }

    //查出单个订单
    private void getorderinfo(String orderid) {
        // Posts a single-order query for the given id; the reply is not used here, and a failure
        // only shows the network-error toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "sel");
                params.addBodyParameter("order_id", orderid);
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, "http://www.helper-app.example/apps/order.php?", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags, leaving other flags
     * untouched, so the tint manager in onCreate can color the status bar area.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
