/*
 * Runs the screen for a helper with an order in progress. It shows a map of the helper's own
 * position with a 150 m circle and markers, loads the order's details by POST, and reacts to
 * pushed EventBus events. onCreate binds the MapView and registers this activity as the map's
 * LocationSource, so the map calls activate, which starts an AMap location client whose fixes
 * arrive in onLocationChanged. The order query's reply is parsed on the main thread by mhandler
 * into tel, olat, olong and runningOrdernum, which the click listeners and onLocationChanged read
 * later. An OrderComeBean event opens a grab panel and stores the values qiangdan sends; LfBean
 * events play a sound and, by code, offer cancellation, open the rating screen or bump the
 * running-order badge.
 */
package com.zenrelin.lebang.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.JdTuisongModel;
import com.zenrelin.lebang.model.LfBean;
import com.zenrelin.lebang.model.OrderBaseInfoModel;
import com.zenrelin.lebang.model.OrderComeBean;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.DistanceUtils;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.PicOfHttpUtils;
import com.zenrelin.lebang.view.CountDownButtonHelper;
import com.zenrelin.lebang.view.NumImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Suppresses the lint warning for the anonymous mhandler below. The NearbySearch callbacks
 * implemented here only log results.
 */
@SuppressLint("HandlerLeak")
public class LfOrderRunning extends Activity implements
        AMapLocationListener, LocationSource,
        NearbySearch.NearbyListener {

    /**
     * Assigned once in init() from mapView; drawMarkerOnMap checks it for null.
     */
    private AMap aMap;
    /**
     * Callback the map hands to activate(); passing a fix to it moves the location dot.
     * deactivate() clears it, and onLocationChanged then ignores further fixes.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate(), then stopped, destroyed and set to null in deactivate(), which
     * onPause calls.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Activity activity;
    private MapView mapView;
    /**
     * Last successful fix, null until the first good onLocationChanged. postDel and the cancel
     * dialog fall back or skip drawing while it is null.
     */
    private AMapLocation maMapLocation;
    /**
     * Applied to the badge when code 1002 arrives; the show and hide animations toggle the
     * ll_zhankai panel.
     */
    private Animation shakeAnmation;
    private Animation mShowAction;
    private Animation mHiddenAction;
    /**
     * Per-app cache. Keys read here are mopenid, mlongitude, mlatitude, beipinglunid and
     * dangqiandingdanhao; none is written in this class.
     */
    private ACache mCache;
    /**
     * The helper's own id, sent as qopenid when grabbing an order; null if the cache lacks the
     * key.
     */
    private String mopenid;
    /**
     * Poster id from the last pushed order, null until an OrderComeBean with code 1000 arrives.
     */
    private String xopenid;
    /**
     * Order id from the ORDER_ID intent extra, used only for the startup query in getorderinfo.
     */
    private String orderid;
    private String status;
    /**
     * Set by mhandler once the order details load; both dial buttons read it at click time.
     */
    private String tel;
    /**
     * Raw JSON text of the last OrderComeBean, kept as received.
     */
    private String receiveOrder;
    /**
     * Poster coordinates as strings, filled by mhandler. onLocationChanged draws the poster marker
     * only when both are non-empty; navigation passes them as the end point.
     */
    private String olat;
    private String olong;
    /**
     * Distance string computed for each pushed order and sent as distance by qiangdan.
     */
    private String mdistance;
    //当前正在运行的数目
    private int runningOrdernum;


    /**
     * Order id of the last pushed order; qiangdan sends it as order_id.
     */
    private String xorderinfo;
    private MyLocationStyle myLocationStyle;

    /**
     * Badge showing runningOrdernum; tapping it opens RunningOrderShowActivity.
     */
    private NumImageView lf_iv_badge;
    private ImageView iv_zhankai;
    private ImageView lf_iv_jiedan_phone;
    private LinearLayout ll_zhankai;
    private TextView tv_qiangdan;
    //监听倒计时按钮类
    private CountDownButtonHelper helper;
    private ImageView lf_thing_iv_one;
    private ImageView lf_thing_iv_sec;
    private ImageView lf_thing_iv_thr;

    private LinearLayout ll_refuse;
    private LinearLayout ll_daohang;
    /**
     * Grab-order panel. It is shown by OrderComeBean and hidden by its 60 s timer, the countdown
     * finish, the refuse tap or a 1002 event.
     */
    private FrameLayout lf_fl_jiedan;
    private CircleImageView lf_iv_jiedan_head;
    private RatingBar lf_ratingbar_fadanzhe_start;
    private RatingBar lf_ratingbar_orderuning;

    private TextView tv_jiedan_time, lf_tv_jiedan_address, lf_tv_jiedan_money, lf_tv_jiedan_yaoqiu, lf_tv_fadanzhe_name;
    private CircleImageView iv_pop_head;
    private TextView tv_order_zongji;//抢单总计
    private TextView tv_order_nikename;
    private TextView tv_kaigong_miaoshu;//抢单描述
    private TextView tv_zongji;//开工总计
    private TextView tv_kaigong_dizhi;//开工地址
    private LinearLayout ll_lf_order;//抢单照片panel
    private TextView tv_kaigong_time;//开工时间
    private TextView tv_kaigong_juli;//开工距离自己的距离
    private TextView lf_tv_jiedan_ordernum;//接单人本身的接单量
    private LinearLayout lf_ll_qiangdan_qiangdan;//正在找活
    private LinearLayout lf_ll_qiangdan_bujie;//不接
    private String TAG = "LfOrderRunning";


    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lf_order_running);
        // Sets the translucent-status flag first so the tint manager can colour the bars behind
        // it.
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // Registration makes the onEventMainThread methods receive events on the main thread. It
        // is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        activity = this;
        mCache = ACache.get(activity);
        mopenid = mCache.getAsString("mopenid");

        Intent intent = getIntent();
        // orderid may be null if the launcher omits the extra; the query then posts a null
        // order_id.
        orderid = intent.getStringExtra("ORDER_ID");
        status = intent.getStringExtra("flag-statues");
        mapView = (MapView) findViewById(R.id.lf_order_running_map);
        // The MapView's lifecycle must be forwarded, starting here with the saved state. onResume,
        // onPause, onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
        // Must run before the next lines, because it is what assigns aMap.
        init();
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图缩放的控件不显示
        // The line below calls initMylocationlogo, which sets the location button enabled again,
        // so the final state is enabled.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        initMylocationlogo();

        // The reply is delivered through mhandler on the main thread, which cannot run until
        // onCreate returns. So initView below has bound the views before they are filled.
        getorderinfo(orderid);

        initView();

        initanimition();
    }


    /**
     * Loads the three animations once; the click listener and the 1002 branch reuse them.
     */
    private void initanimition() {
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.animotion_order_hide);
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.animotion_order_show);
        shakeAnmation = AnimationUtils.loadAnimation(this, R.anim.shake_y);
    }

    /**
     * Binds the views and attaches listeners that read fields filled later (tel, olat, olong,
     * xopenid), so what they do depends on what has arrived by click time.
     */
    private void initView() {

        ll_lf_order = (LinearLayout) findViewById(R.id.ll_lf_order);
        tv_order_zongji = (TextView) findViewById(R.id.tv_order_zongji);
        tv_order_nikename = (TextView) findViewById(R.id.tv_order_nikename);
        iv_pop_head = (CircleImageView) findViewById(R.id.iv_pop_head);
        tv_kaigong_miaoshu = (TextView) findViewById(R.id.tv_kaigong_miaoshu);
        tv_zongji = (TextView) findViewById(R.id.tv_zongji);
        tv_kaigong_dizhi = (TextView) findViewById(R.id.tv_kaigong_dizhi);
        tv_kaigong_time = (TextView) findViewById(R.id.tv_kaigong_time);
        tv_kaigong_juli = (TextView) findViewById(R.id.tv_kaigong_juli);


        lf_iv_badge = (NumImageView) findViewById(R.id.lf_iv_badge);
        lf_fl_jiedan = (FrameLayout) findViewById(R.id.lf_fl_jiedan);
        tv_jiedan_time = (TextView) findViewById(R.id.lf_tv_jiedan_time);
        lf_tv_jiedan_address = (TextView) findViewById(R.id.lf_tv_jiedan_address);
        lf_tv_jiedan_money = (TextView) findViewById(R.id.lf_tv_jiedan_money);
        lf_tv_jiedan_yaoqiu = (TextView) findViewById(R.id.lf_tv_jiedan_yaoqiu);
        iv_zhankai = (ImageView) findViewById(R.id.lf_iv_zhankai);
        ll_refuse = (LinearLayout) findViewById(R.id.lf_ll_refuse);
        ll_daohang = (LinearLayout) findViewById(R.id.lf_ll_daohang);
        lf_iv_jiedan_head = (CircleImageView) findViewById(R.id.lf_iv_jiedan_head);
        lf_tv_fadanzhe_name = (TextView) findViewById(R.id.lf_tv_fadanzhe_name);
        lf_ratingbar_fadanzhe_start = (RatingBar) findViewById(R.id.lf_ratingbar_fadanzhe_start);
        lf_iv_jiedan_phone = (ImageView) findViewById(R.id.lf_iv_jiedan_phone);
        ll_zhankai = (LinearLayout) findViewById(R.id.ll_zhankai);
        tv_qiangdan = (TextView) findViewById(R.id.tv_qiangdan);
        lf_thing_iv_one = (ImageView) findViewById(R.id.lf_thing_iv_one);
        lf_thing_iv_sec = (ImageView) findViewById(R.id.lf_thing_iv_sec);
        lf_thing_iv_thr = (ImageView) findViewById(R.id.lf_thing_iv_thr);
        lf_ll_qiangdan_qiangdan = (LinearLayout) findViewById(R.id.lf_ll_qiangdan_qiangdan);
        lf_ll_qiangdan_bujie = (LinearLayout) findViewById(R.id.lf_ll_qiangdan_bujie);

        lf_iv_jiedan_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials whatever tel holds at click time; mhandler replaces this listener with an
                // equivalent one once details load.
                getTel(tel);
            }
        });

        ll_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从自己的位置步行导航到发单者
                Intent intent = new Intent(LfOrderRunning.this, DaoHangActivity.class);
                // The start point comes from the cached coordinates, not from maMapLocation;
                // longitude is passed before latitude for both points.
                intent.putExtra("qidian_jing", mCache.getAsString("mlongitude"));
                intent.putExtra("qidian_wei", mCache.getAsString("mlatitude"));
                intent.putExtra("fadanzhe_jing", olong);
                intent.putExtra("fadanzhe_wei", olat);
                startActivity(intent);
            }
        });

        lf_iv_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转去正在运行的订单列表
                Intent intent = new Intent(LfOrderRunning.this, RunningOrderShowActivity.class);
                startActivity(intent);
            }
        });


        //点击抢单
        lf_ll_qiangdan_qiangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is built on every tap; its finish listener hides the grab panel.
                helper = new CountDownButtonHelper(tv_qiangdan, "", 60, 1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

                    @Override
                    public void finish() {
                        lf_fl_jiedan.setVisibility(View.GONE);
                    }
                });
                //开始倒计时
                helper.start();
                // Sends the values captured from the most recent OrderComeBean; before any order
                // arrives they are null.
                qiangdan();
            }
        });
        //点击不接
        lf_ll_qiangdan_bujie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel; nothing is sent to the server.
                lf_fl_jiedan.setVisibility(View.GONE);
            }
        });
    }

    //ORDER_COME,订单来了
    public void onEventMainThread(OrderComeBean event) {
        // Shows the panel and schedules a hide after 60000 ms (60 s). Each event schedules its own
        // hide, so an older timer can close a panel opened by a newer order.
        Log.e(TAG + "结果是OrderComeBean", "结果是");
        lf_fl_jiedan.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lf_fl_jiedan.setVisibility(View.GONE);
            }
        }, 60000);
        receiveOrder = event.getMsg();
        Log.e("information", receiveOrder);
        // Only code "1000" fills the panel. Other codes leave it visible with the previous order's
        // contents.
        JdTuisongModel jdtuisongmodel = GsonUtil.jsonToBean(receiveOrder, JdTuisongModel.class);
        if ("1000".equals(jdtuisongmodel.getCode())) {
            // Total is money plus reward parsed as doubles, so "20" and "5" show as "25.0".
            tv_order_zongji.setText(String.valueOf(Double.parseDouble(jdtuisongmodel.getObj().getMoney()) + Double.parseDouble(jdtuisongmodel.getObj().getReward())));
            tv_order_nikename.setText(jdtuisongmodel.getObj().getOname().toString());
            PicOfHttpUtils.downLoadPicCircle("http://www.helper-app.example/photo/avatar/" + jdtuisongmodel.getObj().getAvatar(), this, iv_pop_head);
            // All three images are made visible first, then the branches hide the unused ones. For
            // example, two photos load into the first two images and hide the third. Beyond three,
            // only the first three photos are shown.
            lf_thing_iv_one.setVisibility(View.VISIBLE);
            lf_thing_iv_sec.setVisibility(View.VISIBLE);
            lf_thing_iv_thr.setVisibility(View.VISIBLE);
            if (jdtuisongmodel.getObj().getZhaopian().size() > 2) {
                ll_lf_order.setVisibility(View.VISIBLE);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(0).getZhaopian(), this, lf_thing_iv_one);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(1).getZhaopian(), this, lf_thing_iv_sec);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(2).getZhaopian(), this, lf_thing_iv_thr);
            } else if (jdtuisongmodel.getObj().getZhaopian().size() == 2) {
                ll_lf_order.setVisibility(View.VISIBLE);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(0).getZhaopian(), this, lf_thing_iv_one);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(1).getZhaopian(), this, lf_thing_iv_sec);
                lf_thing_iv_thr.setVisibility(View.GONE);
            } else if (jdtuisongmodel.getObj().getZhaopian().size() == 1) {
                ll_lf_order.setVisibility(View.VISIBLE);
                PicOfHttpUtils.downLoadPic1("http://www.helper-app.example/photo/dingdan/s_" + jdtuisongmodel.getObj().getZhaopian().get(0).getZhaopian(), this, lf_thing_iv_one);
                lf_thing_iv_sec.setVisibility(View.GONE);
                lf_thing_iv_thr.setVisibility(View.GONE);
            } else {
                // With no photos, the photo panel keeps whatever visibility it had before.
                lf_thing_iv_one.setVisibility(View.GONE);
                lf_thing_iv_sec.setVisibility(View.GONE);
                lf_thing_iv_thr.setVisibility(View.GONE);
            }

            tv_kaigong_miaoshu.setText(jdtuisongmodel.getObj().getDemand());

            tv_zongji.setText(String.valueOf(Double.parseDouble(jdtuisongmodel.getObj().getMoney()) + Double.parseDouble(jdtuisongmodel.getObj().getReward())));
            tv_kaigong_dizhi.setText(jdtuisongmodel.getObj().getLocation());
            tv_kaigong_time.setText(MyUtil.getStrTime(jdtuisongmodel.getObj().getStarttime()));
            // The distance label is set only when all four coordinates are non-empty; otherwise it
            // keeps its old text.
            if (!TextUtils.isEmpty(jdtuisongmodel.getObj().getOlong()) && !TextUtils.isEmpty(jdtuisongmodel.getObj().getOlat()) && !TextUtils.isEmpty(mCache.getAsString("mlongitude")) && !TextUtils.isEmpty(mCache.getAsString("mlatitude"))) {
                tv_kaigong_juli.setText(DistanceUtils.getDistance(mCache.getAsString("mlongitude"), mCache.getAsString("mlatitude"), jdtuisongmodel.getObj().getOlong(), jdtuisongmodel.getObj().getOlat()) + "米");

            }

            // Computed even when a coordinate is missing; qiangdan sends whatever results.
            mdistance = DistanceUtils.getDistance(mCache.getAsString("mlongitude"), mCache.getAsString("mlatitude"), jdtuisongmodel.getObj().getOlong(), jdtuisongmodel.getObj().getOlat());
            //用来抢订单的
            xopenid = jdtuisongmodel.getObj().getOpenid();
            // Together with xopenid, identifies the order that qiangdan will try to take.
            xorderinfo = jdtuisongmodel.getObj().getOrder_id();

        }
    }

    /**
     * 1005: 商品发单者取消订单
     * 1004: 订单完成,已付款
     * 1002: 接到新任务
     */
    public void onEventMainThread(LfBean data) {
        // Codes are matched by substring, so the message must contain "code": immediately followed
        // by the bare number, with no space or quotes.
        Log.e(TAG + "结果是LfBean", "结果是" + data.getMsg());
        if (data.getMsg().contains("\"code\":1005")) {
            final MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.quxiaorenwukeyima);
            mMediaPlayer.start();
            // The refuse button becomes usable only from here, since its listener is attached only
            // after a 1005 message.
            ll_refuse.setVisibility(View.VISIBLE);
            ll_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Dialog alertDialog = new AlertDialog.Builder(LfOrderRunning.this).
                            setTitle("温馨提示").
                            setMessage("你是否要取消订单").
                            setCancelable(false).
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // postDel runs in the background. The activity then starts
                                    // MainActivity and finishes without waiting for its reply.
                                    postDel();
                                    ll_refuse.setVisibility(View.GONE);
                                    // Re-applies the location style and draws the same 150 m
                                    // circle as onLocationChanged, around the last good fix if
                                    // any.
                                    initMylocationlogo();
                                    if (maMapLocation != null) {
                                        LatLng la = new LatLng(maMapLocation.getLatitude(), maMapLocation.getLongitude());
                                        CircleOptions options = new CircleOptions().
                                                //圆心点
                                                        center(la).
                                                        //半径
                                                        radius(150).
                                                        //边框颜色
                                                        strokeColor(getResources().getColor(R.color.toumingcheng)).
                                                        //填充颜色
                                                        fillColor(getResources().getColor(R.color.toumingcheng)).
                                                        //线宽
                                                        strokeWidth(3);
                                        //把圆加入图层
                                        aMap.addCircle(options);
                                    }

                                    Intent intent = new Intent(LfOrderRunning.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    alertDialog.show();
                }
            });
        } else if (data.getMsg().contains("\"code\":1004")) {
            // The ids come from the cache keys beipinglunid and dangqiandingdanhao, not from this
            // activity's fields.
            Intent intent = new Intent(this, PingjiaActivity.class);
            intent.putExtra("plbs", "1");
            intent.putExtra("openid", mCache.getAsString("beipinglunid"));
            intent.putExtra("order_id", mCache.getAsString("dangqiandingdanhao"));
            startActivity(intent);
            final MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.renwuwancshouqianla);
            mMediaPlayer.start();
            finish();
        } else if (data.getMsg().contains("\"code\":1002")) {
            final MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.jiedaorenwukaishiganhuo);
            mMediaPlayer.start();
            lf_fl_jiedan.setVisibility(View.GONE);
            // Adds one to the count last set from the server's num and shakes the badge.
            runningOrdernum++;
            lf_iv_badge.setNum(runningOrdernum);
            lf_iv_badge.startAnimation(shakeAnmation);
        }
    }


    /**
     * ACTION_DIAL opens the dialer prefilled with the number; it does not place the call, so no
     * call permission is needed.
     */
    private void getTel(String telNum) {
        Log.e("getTel", "1");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + telNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Posts bs=sel with the order id. On success the raw body goes to mhandler with what = 1, so
     * parsing and view updates happen there; a failure only shows a toast.
     */
    private void getorderinfo(String orderid) {
        Log.e("getorderinfo", "1");
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "sel");
        params.addBodyParameter("order_id", orderid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.helper-app.example/apps/order.php?", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = responseInfo.result;
                        mhandler.sendMessage(message);
                        Log.e("Android", responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Handles only what = 1, the order-detail reply from getorderinfo; other messages are ignored.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    // Unicode escapes are decoded before Gson parses the text.
                    String json = MyUtil.decodeUnicode(data);
                    OrderBaseInfoModel orderBaseInfoModel = GsonUtil.jsonToBean(json, OrderBaseInfoModel.class);
                    // Only code "200" updates anything. The first entry of content is taken as the
                    // order, so the list must hold at least one entry.
                    if ("200".equals(orderBaseInfoModel.getCode())) {
                        OrderInfo orderinfo = orderBaseInfoModel.getObj().getContent().get(0);
                        tel = orderinfo.getTel();
                        olat = orderinfo.getOlat();
                        olong = orderinfo.getOlong();
                        // For example, money "30" and reward "5.5" give "35.5", which is shown
                        // together with both parts.
                        String sum = String.valueOf(Double.parseDouble(orderinfo.getMoney()) + Double.parseDouble(orderinfo.getReward()));
                        lf_tv_jiedan_money.setText(sum + "元" + "(商品价格:" + orderinfo.getMoney() + "元+感谢金:" + orderinfo.getReward() + "元)");
                        tv_jiedan_time.setText(MyUtil.getStrTime(orderinfo.getStarttime()));
                        //获取数据后更新当前数目
                        runningOrdernum = Integer.parseInt(orderBaseInfoModel.getObj().getNum());
                        Log.e("BADGE==VIEW", String.valueOf(runningOrdernum));
                        lf_iv_badge.setNum(runningOrdernum);
                        lf_tv_jiedan_yaoqiu.setText(orderinfo.getDemand());
                        lf_tv_jiedan_address.setText(orderinfo.getLocation());
                        // A missing score shows five stars; a present one must parse as a float.
                        if (orderinfo.getFen() != null) {
                            Float fen = Float.parseFloat(orderinfo.getFen());
                            lf_ratingbar_fadanzhe_start.setStar(fen);
                        } else {
                            lf_ratingbar_fadanzhe_start.setStar(5.00f);
                        }
                        PicOfHttpUtils.downLoadPicCircle("http://www.helper-app.example/photo/avatar/" + orderinfo.getAvatar(), LfOrderRunning.this, lf_iv_jiedan_head);
                        // Falls back to the phone number when the name is null or empty.
                        if (!TextUtils.isEmpty(orderinfo.getName())) {
                            lf_tv_fadanzhe_name.setText(orderinfo.getName());
                        } else {
                            lf_tv_fadanzhe_name.setText(orderinfo.getTel());
                        }
                        // The expand toggle works only after a successful load, since the listener
                        // is attached here. It flips ll_zhankai between visible and gone with the
                        // matching animation.
                        iv_zhankai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ll_zhankai.getVisibility() == View.VISIBLE) {
                                    ll_zhankai.setAnimation(mHiddenAction);
                                    ll_zhankai.setVisibility(View.GONE);

                                } else {
                                    ll_zhankai.setAnimation(mShowAction);
                                    ll_zhankai.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Replaces the listener set in initView; both dial tel as it stands at
                        // click time.
                        lf_iv_jiedan_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getTel(tel);
                            }
                        });
                    }
                    break;
            }
        }
    };


    /**
     * Posts bs=del with the position as "latitude,longitude", using the live fix when there is one
     * and the cached coordinates otherwise. The order id comes from the cache key
     * dangqiandingdanhao, not from orderid. The outcome is only logged.
     */
    private void postDel() {
        Log.e("postDel", "1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "del");
                // 还没有定位成功时用缓存的位置
                params.addBodyParameter("locations", maMapLocation != null ? maMapLocation.getLatitude() + "," + maMapLocation.getLongitude()
                        : mCache.getAsString("mlatitude") + "," + mCache.getAsString("mlongitude"));
                params.addBodyParameter("order_id", mCache.getAsString("dangqiandingdanhao"));
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, "http://www.helper-app.example/apps/order.php?", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e(TAG, responseInfo.result + "张三");
                                Log.e(TAG, "成功了");
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e(TAG, "失败了");
                                Log.e(TAG, msg);
                            }
                        });
            }
        }).start();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored while mListener is null, that is, before activate and after
        // deactivate.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // Clears every overlay before redrawing, so each fix replaces the circle and
                // markers instead of adding more.
                aMap.clear();
                maMapLocation = aMapLocation;
                // Forwarding the fix lets the map draw the location dot in the style set by
                // initMylocationlogo.
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                initMylocationlogo();
                // Zoom is reset to level 16 on every fix, overriding any zoom the user chose.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                //画圈
                LatLng la = new LatLng(maMapLocation.getLatitude(), maMapLocation.getLongitude());
                CircleOptions options = new CircleOptions().
                        //圆心点
                                center(la).
                                //半径
                                radius(150).
                                //边框颜色
                                strokeColor(getResources().getColor(R.color.toumingcheng)).
                                //填充颜色
                                fillColor(getResources().getColor(R.color.toumingcheng)).
                                //线宽
                                strokeWidth(3);
                //把圆加入图层
                aMap.addCircle(options);


                //画点
                Bitmap fadanIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.fadan);
                // Both icons are decoded again on every fix.
                Bitmap jiedanIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.jiedan);
                // 订单信息返回前发单者坐标还不可用
                if (!TextUtils.isEmpty(olat) && !TextUtils.isEmpty(olong)) {
                    drawMarkerOnMap(new LatLng(Double.parseDouble(olat), Double.parseDouble(olong)), fadanIcon, "发单者");
                }
                // The helper's marker is always drawn at the new fix; the poster marker above
                // appears only once order details have arrived.
                drawMarkerOnMap(new LatLng(maMapLocation.getLatitude(), maMapLocation.getLongitude()), jiedanIcon, "接单者");
            } else {
                // Non-zero error codes are only logged; the previous overlays stay on the map.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;

        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动虚假的gps定位
            mLocationOption.setMockEnable(true);
            //启动定位
            mlocationClient.startLocation();
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // With mListener null, onLocationChanged drops fixes. The client is released and nulled,
        // so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult,
                                     int resultCode) {
        Log.e(TAG, "走回调了");
        if (resultCode == 1000) {
            if (nearbySearchResult != null
                    && nearbySearchResult.getNearbyInfoList() != null
                    && nearbySearchResult.getNearbyInfoList().size() > 0) {
                for (int i = 0; i < nearbySearchResult.getNearbyInfoList().size(); i++) {
                    NearbyInfo nearbyInfo = nearbySearchResult.getNearbyInfoList().get(i);
                    Log.e(TAG, nearbyInfo.getUserID());
                }
                Log.e(TAG, "一共" + nearbySearchResult.getNearbyInfoList().size() + "个人");

            } else {
                Log.e(TAG, "没有人");
            }

        } else {
            Log.e(TAG, "失败了" + resultCode);
        }
    }

    /**
     * Uses a custom icon with a transparent accuracy circle, then re-registers this activity as
     * the location source and enables the layer. It is called in onCreate, on every fix and on
     * cancel confirmation.
     */
    private void initMylocationlogo() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));//设置定位蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.strokeWidth(0);//设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void onUserInfoCleared(int resultCode) {
        // Only success (1000) is logged; other codes are ignored.
        if (resultCode == 1000) {
            Log.e(TAG, "清除位置成功");
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded to manage its rendering.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop whenever the screen pauses.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "1");
        super.onDestroy();
        mapView.onDestroy();
        // The client may already be null here, because onPause ran deactivate before destroy.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        // Releases the nearby-search instance this activity listens to.
        NearbySearch.destroy();
        // Must match the registration in onCreate, or the bus would keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard fetches and configures the map only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registers this activity as the location source before enabling the layer, so the map can
        // call activate.
        aMap.showBuildings(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(2);
    }


    /**
     * 在地图上添加marker
     *
     * @param latlng 坐标
     */
    private Marker drawMarkerOnMap(LatLng latlng, Bitmap icon, String title) {

        if (aMap != null && latlng != null) {
            // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate. The method
            // returns null when the map or point is missing; callers ignore the result.
            return aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(latlng).title(title).icon(BitmapDescriptorFactory.fromBitmap(icon)));
        } else {
            return null;
        }

    }

    @Override
    public void onNearbyInfoUploaded(int resultCode) {

    }

    /**
     * Posts bs=order_qd with the helper's id as qopenid, plus the poster id, order id and distance
     * from the last pushed order. Success is only logged; the panel closes through the countdown
     * or a 1002 event.
     */
    private void qiangdan() {
        Log.e("qiangdan", "1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "order_qd");
                params.addBodyParameter("qopenid", mopenid);
                params.addBodyParameter("xopenid", xopenid);
                params.addBodyParameter("order_id", xorderinfo);
                params.addBodyParameter("distance", mdistance);
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, "http://www.helper-app.example/apps/order.php?", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("zs---" + TAG, responseInfo.result);

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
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
