/*
 * Shows an order in progress: a map tracking the device's location, and a header with the other
 * party's avatar, name, whole-star rating and order count. It also has buttons to call them,
 * cancel the order or finish it. The header comes from a TuiSongLeiFengModel extra when present,
 * otherwise from a POST keyed by the jdopenid extra. Cancel and finish post orderid to the order
 * endpoint and pass the raw reply to mhandler as message 1 or 2, which opens the dialer or the
 * rating screen. Location runs through activate and deactivate, and an EventBus finish event plays
 * a sound and closes the screen.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.amap.api.services.nearby.UploadInfoCallback;
import com.google.gson.Gson;
import com.hedgehog.ratingbar.RatingBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.JdzDetailsBean;
import com.zenrelin.lebang.model.ServerToOrderRunning;
import com.zenrelin.lebang.model.TuiSongLeiFengModel;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.MyUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location source and location listener: the map calls activate and deactivate,
 * and the location client it creates delivers fixes back to onLocationChanged.
 */
public class OrderRuning extends Activity implements AMapLocationListener, LocationSource, View.OnClickListener, NearbySearch.NearbyListener {
    private MapView fadan_map;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyLocationStyle myLocationStyle;
    /**
     * Last fix with error code 0, set in onLocationChanged; null until such a fix arrives, and
     * read at each upload by the callback in sousuo.
     */
    private AMapLocation maMapLocation;
    private static final String TAG = "OrderRuning";
    private EditText et_input_xiangxidizhi;
    private TextView tv_input_address, tv_jiedan_name, tv_jiedan_ordernum;
    private ImageView iv_jiedan_head;
    private Activity activity;
    private DisplayImageOptions options;
    private RatingBar ratingbar_jiedan;
    /**
     * Persistent key-value cache that supplies mopenid and, when the activity was opened with a
     * leifeng extra, the order id and the openid passed on to PingjiaActivity.
     */
    private ACache mCache;
    /**
     * phone, name and ordernum start as empty strings, so dialing before the profile arrives
     * builds "tel:" with no number rather than "tel:null".
     */
    private String mopenid, jdopenid = "", phone = "", orderid, name = "",
            ordernum = "";
    /**
     * Raw rating score; it is floored to an int before being shown as stars, so 4.7 appears as 4.
     */
    private double fen;
    private final String url = "https://www.helper-service.example/apps/user.php?";
    private String avatar = "";

    /**
     * Profile pushed in through the intent's "leifeng" extra; null means the screen was opened
     * without it and the profile must be fetched over the network.
     */
    private TuiSongLeiFengModel leifeng;
    private boolean from = true;// true推送订单可以判断是否来自被评论者 false表明从下面来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderruning);
        activity = this;
        mCache = ACache.get(activity);
        // Lets onEventMainThread receive ServerToOrderRunning events; onDestroy unregisters, and
        // without that the bus would keep a reference to this activity after it is gone.
        EventBus.getDefault().register(activity);
        mopenid = mCache.getAsString("mopenid");
        Intent intent = getIntent();
        // Whether this extra exists picks the data path for the whole screen: it sets from,
        // decides where orderid comes from, and decides whether initView fetches the profile.
        leifeng = (TuiSongLeiFengModel) intent.getSerializableExtra("leifeng");
        if (leifeng == null) {
            from = false;//来自下面的界面
            jdopenid = intent.getStringExtra("jdopenid");
            orderid = intent.getStringExtra("order_id");

        } else {
            // With a pushed profile the order id is read from the cache under "dangqiandingdanhao"
            // instead of from the intent.
            orderid = mCache.getAsString("dangqiandingdanhao");
        }

        fadan_map = (MapView) findViewById(R.id.fadan_map);
        // The MapView must get onCreate before getMap is called in init; the other lifecycle
        // methods below forward onResume, onPause, onSaveInstanceState and onDestroy in the same
        // way.
        fadan_map.onCreate(savedInstanceState);
        initView();
        init();
        // aMap is only assigned inside init, so this call and initMylocationlogo depend on init
        // having run first.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        initMylocationlogo();
    }

    //联网获取数据 推送过来的称为Leifeng，下面获取的称为jdz
    private void getDataFromNet(String url) {
        // Posts bs=usersel, zt=2 and jdopenid; the reply is handled in the callback. Only a "code"
        // of "200" fills phone, name, fen, ordernum and avatar and updates the header. Any other
        // code shows a toast, a reply without "code" changes nothing, and malformed JSON is only
        // printed.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "usersel");
        params.addBodyParameter("zt", "2");
        params.addBodyParameter("openid", jdopenid);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("OrderRuning", "json数据_ " + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.has("code")) {
                        String code = jsonObject.optString("code");
                        if ("200".equals(code)) {
                            Log.e("informationmessage", "Gson解析数据_ " + responseInfo.result);
                            //实例化Gson
                            Gson gson = new Gson();
                            JdzDetailsBean jdzDetails = gson.fromJson(responseInfo.result, JdzDetailsBean.class);
                            // Each missing field falls back to an empty string, and a missing
                            // score falls back to "0", so the views and Double.valueOf get
                            // non-null input.
                            phone = jdzDetails.getObj().getPhone() != null ? jdzDetails.getObj().getPhone() : "";
                            name = jdzDetails.getObj().getName() != null ? jdzDetails.getObj().getName() : "";
                            fen = Double.valueOf(jdzDetails.getObj().getFen() != null ? jdzDetails.getObj().getFen() : "0");
                            ordernum = jdzDetails.getObj().getOrdernum() != null ? jdzDetails.getObj().getOrdernum() : "";
                            avatar = jdzDetails.getObj().getAvatar() != null ? jdzDetails.getObj().getAvatar() : "";
                            // Built once and shared with the pushed path in initView, whichever
                            // runs first: loading and failure both show the default avatar, and
                            // corners are rounded with radius 100.
                            if (options == null) {
                                options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.touxiang)// 设置图片在加载过程中显示的图片
                                        .showImageOnFail(R.mipmap.touxiang) // 设置图片在加载出现错误时显示的图片
                                        .cacheInMemory(true) // 设置将解码的图片数据保存在内存中
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .displayer(new RoundedBitmapDisplayer(100))// 处理图片的圆角
                                        .build();
                            }
                            // avatar is appended to the avatar path as a file name.
                            ImageLoader.getInstance().displayImage("http://www.helper-service.example/photo/avatar/" + avatar, iv_jiedan_head, options);
                            // The phone number is shown instead when the name is null or empty.
                            if (jdzDetails.getObj().getName() != null && jdzDetails.getObj().getName().length() > 0) {
                                tv_jiedan_name.setText(name);
                            } else {
                                tv_jiedan_name.setText(phone);
                            }

                            // Stars are whole numbers, so a score of 3.9 floors to 3.
                            int mFen = (int) Math.floor(fen);
                            ratingbar_jiedan.setStar(mFen);
                            tv_jiedan_ordernum.setText(ordernum + "单");
                        } else {
                            Toast.makeText(getApplicationContext(), "联网获取数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        // The guard makes sure the map is fetched and configured only once, even if init is called
        // again.
        if (aMap == null) {
            aMap = fadan_map.getMap();
            setUpMap();
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // The ImageLoader singleton must be initialised before any displayImage call, and both the
        // pushed path below and getDataFromNet's reply use it.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(activity);
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(configuration);
        RelativeLayout rl_quxiaorenwu = (RelativeLayout) findViewById(R.id.rl_quxiaorenwu);
        RelativeLayout rl_renwuwancheng = (RelativeLayout) findViewById(R.id.rl_renwuwancheng);
        rl_quxiaorenwu.setOnClickListener(this);
        rl_renwuwancheng.setOnClickListener(this);
        iv_jiedan_head = (ImageView) findViewById(R.id.iv_jiedan_head);
        tv_jiedan_name = (TextView) findViewById(R.id.tv_jiedan_name);
        ratingbar_jiedan = (RatingBar) findViewById(R.id.ratingbar_jiedan);
        tv_jiedan_ordernum = (TextView) findViewById(R.id.tv_jiedan_ordernum);
        ImageView iv_jiedan_phone = (ImageView) findViewById(R.id.iv_jiedan_phone);
        // Without a pushed profile the header is filled later by the network reply; with one it is
        // filled at once from the model, using the same display rules as getDataFromNet.
        if (leifeng == null) {
            //没有收到推送，从下面跳转上来的
            getDataFromNet(url);

        } else {
            phone = leifeng.getPhone();
            name = leifeng.getName();
            // Parses the pushed score string, so "4.5" gives 4.5, which is shown below as 4 stars.
            fen = Double.valueOf(leifeng.getFen());
            ordernum = leifeng.getOrdernum();
            avatar = leifeng.getAvatar();
            if (options == null) {
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.mipmap.touxiang)//设置图片在加载过程中显示的图片
                        .showImageOnFail(R.mipmap.touxiang) // 设置图片在加载出现错误时显示的图片
                        .cacheInMemory(true) // 设置将解码的图片数据保存在内存中
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new RoundedBitmapDisplayer(100)) // 处理图片的圆角
                        .build();
            }
            ImageLoader.getInstance().displayImage("http://www.helper-service.example/photo/avatar/" + avatar, iv_jiedan_head, options);

            if (leifeng.getName() != null && leifeng.getName().length() > 0) {
                tv_jiedan_name.setText(name);
            } else {
                tv_jiedan_name.setText(phone);
            }

            tv_jiedan_ordernum.setText(ordernum + "单");

            int mFen = (int) Math.floor(fen);
            ratingbar_jiedan.setStar(mFen);
        }

        LinearLayout ll_fadan_back = (LinearLayout) findViewById(R.id.ll_fadan_back);
        ll_fadan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_jiedan_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. phone is read at click time, so the dialer gets whatever
                // profile has loaded by then.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                dialIntent.setData(data);
                startActivity(dialIntent);
            }
        });

    }




    @Override
    public void onClick(View v) {
        // Dispatches the two bottom buttons: cancel asks for confirmation first, while finish
        // posts straight away.
        switch (v.getId()) {
            case R.id.rl_quxiaorenwu:
                showdiaglog();

                break;
            case R.id.rl_renwuwancheng:
                wancheng();

                break;


        }
    }

    private void wancheng() {
        // Shows a progress dialog, then posts bs=order_end with orderid. On success the raw reply
        // goes to mhandler as message 2, which checks its code. On failure the dialog closes and a
        // toast is shown.
        final ProgressDialog dialog = ProgressDialog.show(this, null,
                "正在加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.helper-service.example/apps/order.php?";
                RequestParams params = new RequestParams();
                params.addBodyParameter("bs", "order_end");
                params.addBodyParameter("order_id", orderid);
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Message message = new Message();
                        message.what = 2;
                        message.obj = responseInfo.result;
                        // mhandler was created with the activity, so handling the reply there runs
                        // it on the thread that built the activity, where views and startActivity
                        // are used.
                        mhandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();

    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Makes this activity the map's location source, so enabling the location layer leads the
        // map to call activate.
        aMap.showBuildings(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(2);

    }

    /**
     * 初始化定位蓝点
     */
    private void initMylocationlogo() {
        // Swaps the default location marker for the fadan icon and hides the accuracy circle with
        // a transparent stroke and fill; the last three calls repeat setUpMap's settings after the
        // style is applied.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.mipmap.fadan));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0.0f);//设置圆形边框的粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are ignored because mListener is null then. A fix
        // with error code 0 clears the map's overlays, is stored in maMapLocation, is drawn by the
        // map's listener and zooms the camera to level 16. Any other code is only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                aMap.clear();
                maMapLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // A client is only created when none exists, so activating again reuses it. deactivate
        // destroys it and nulls the field, so the next activation builds a fresh one that asks for
        // high-accuracy fixes every 8000 ms.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationOption.setInterval(8000);
            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();
            mLocationOption.setMockEnable(true);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Called by the map and by onPause. Clearing mListener first turns any late fix into a
        // no-op in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 搜索方法
     */
    private void sousuo() {
        // Registers automatic uploads of this user's position under mopenid every 10000 ms. The
        // callback reads maMapLocation at each upload, so a successful fix must exist before the
        // first upload.
        NearbySearch serarch = NearbySearch.getInstance(getApplicationContext());
        serarch.startUploadNearbyInfoAuto(new UploadInfoCallback() {

            @Override
            public UploadInfo OnUploadInfoCallback() {
                UploadInfo loadInfo = new UploadInfo();
                loadInfo.setCoordType(1);
                loadInfo.setPoint(new LatLonPoint(maMapLocation.getLatitude(),
                        maMapLocation.getLongitude()));
                loadInfo.setUserID(mopenid);
                return loadInfo;
            }
        }, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fadan_map.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        fadan_map.onPause();
        // Stopping location here limits fixes to the time the activity is in the foreground.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fadan_map.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(activity);
        fadan_map.onDestroy();
        // onPause normally runs first, and its deactivate has already destroyed and nulled the
        // client, so this guard usually finds null.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }


    private void showdiaglog() {
        // Only the positive button goes on to cancelOrder; the negative one just closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("取消订单？请先和雷锋电话沟通，否则影响您的信誉！");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                cancelOrder();


            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();

    }

    private void cancelOrder() {
        // Posts bs=dels with orderid. Any successful HTTP reply is passed unparsed to mhandler as
        // message 1, which opens the dialer with phone. A failure closes the progress dialog and
        // shows a toast.
        final ProgressDialog dialog = ProgressDialog.show(this, null,
                "正在加载中...");
        String url = "https://www.helper-service.example/apps/order.php?";
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "dels");
        params.addBodyParameter("order_id", orderid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Message message = new Message();
                message.what = 1;
                message.obj = responseInfo.result;
                Logger.wtf(responseInfo.result);
                mhandler.sendMessage(message);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                Log.e("OrderRuning", e.toString());
                Toast.makeText(getApplicationContext(), "取消任务失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles raw replies from cancelOrder (what 1) and wancheng (what 2); any other what value
     * falls through to default and is dropped.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    MyUtil.decodeUnicode(result);
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    dialIntent.setData(data);
                    startActivity(dialIntent);
                    break;
                case 2:

                    String result2 = (String) msg.obj;
                    MyUtil.decodeUnicode(result2);
                    // ended stays false when the reply is not JSON or its code is not "200". For
                    // example, {"code":"500"} shows the failure toast and keeps this screen open.
                    boolean ended = false;
                    try {
                        ended = "200".equals(new JSONObject(result2).optString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!ended) {
                        Toast.makeText(getApplicationContext(), "完成任务失败", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    Intent intent = new Intent(OrderRuning.this, PingjiaActivity.class);
                    // from picks where the rating screen's ids come from: cached values for a
                    // pushed order, or the intent's jdopenid and orderid otherwise. plbs is always
                    // "2" from here.
                    if (from) {
                        intent.putExtra("openid", mCache.getAsString("beipinglunid"));
                        intent.putExtra("order_id", mCache.getAsString("dangqiandingdanhao"));

                    } else {
                        intent.putExtra("openid", jdopenid);
                        intent.putExtra("order_id", orderid);
                    }
                    intent.putExtra("plbs", "2");
                    startActivity(intent);
                    // Finishing after starting the rating screen means going back from it does not
                    // return to this finished order.
                    finish();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The NearbyListener callbacks are empty, so upload and search results are not acted on.
     */
    @Override
    public void onUserInfoCleared(int resultCode) {

    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {

    }

    @Override
    public void onNearbyInfoUploaded(int resultCode) {

    }


    /**
     * Overload that asks for confirmation before opening the dialer with the given number instead
     * of the phone field.
     */
    private void showdiaglog(final String phone) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("是否拨打电话？");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                dialIntent.setData(data);
                startActivity(dialIntent);
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();

    }

    /**
     * EventBus delivers ServerToOrderRunning events here on the main thread. Only the message
     * "OrderRuning_finish" acts: it plays the jrenwuquxiao sound and closes the activity. The
     * player releases itself when playback completes, so the sound can outlast the screen.
     */
    public void onEventMainThread(ServerToOrderRunning event) {
        String msg = event.getMsg();
        if ("OrderRuning_finish".equals(msg)) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.jrenwuquxiao);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mMediaPlayer.start();
            finish();
        }
    }
}
