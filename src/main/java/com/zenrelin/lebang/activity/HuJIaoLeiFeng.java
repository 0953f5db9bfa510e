/*
 * Shows a waiting screen after an order is placed. It fills in the order details from the
 * launching Intent, sends the order to the server with bs=hujiao, and tracks the user on an AMap
 * map with a 150 m circle. A Handler drives the timeline: message 1 carries the server reply, and
 * delayed messages 2 and 3 pop up a "nobody took the order" dialog whose confirm button calls
 * cancelOrder. cancelOrder returns to SeekHelpActivity on any response, while an EventBus
 * ToHuJiaoBean event plays a sound and moves on to SelectLeiFengActivity. The map and the location
 * client follow the activity lifecycle.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.nearby.NearbySearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.ToHuJiaoBean;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class HuJIaoLeiFeng extends Activity implements LocationSource, AMapLocationListener {
	private static final String TAG = "HuJIaoLeiFeng";


	private AMapLocationClientOption mLocationOption;
	private MyLocationStyle myLocationStyle;
	/**
	 * 定位需要的数据
	 */
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	/**
	 * Last good fix; it is set only in onLocationChanged, and only when the error code is 0.
	 */
	private AMapLocation maMapLocation;
	private AMap aMap;
	private MapView fadan_map;
	private ACache mCache;
	private Activity activity;

	private TextView tv_input_address;
	private EditText et_input_xiangxidizhi;
	private String orderid;
	private String address;
	private String need;
	private String time;
	private String ganxiejin;
	private String shangpinjiage;
	private String mopenid;
	private int requestCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hujiaoleifeng);
		activity = this;
		mCache = ACache.get(activity);

		// Registering is what lets onEventMainThread receive ToHuJiaoBean events; onDestroy undoes
		// it so the bus stops referencing the finished activity.
		EventBus.getDefault().register(activity);
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		time = intent.getStringExtra("time");
		address = intent.getStringExtra("address");
		ganxiejin = intent.getStringExtra("ganxiejin");
		Logger.wtf(ganxiejin);
		shangpinjiage = intent.getStringExtra("shangpinjiage");
		need = intent.getStringExtra("need");
		// initView reads time, address, ganxiejin, shangpinjiage and need, so it must run after
		// these extras are read.
		initView();
		mopenid = mCache.getAsString("mopenid");


		fadan_map = (MapView) findViewById(R.id.fadan_map);
		// The MapView must get onCreate with the saved state before init calls getMap.
		fadan_map.onCreate(savedInstanceState);
		// Two no-taker reminders are queued here: message 2 after 60 s and message 3 after 240 s;
		// hujiao queues another message 2 at 180 s.
		mhandler.sendEmptyMessageDelayed(2,60000);
		mhandler.sendEmptyMessageDelayed(3,240000);


		// init assigns aMap, and the calls below dereference it, so init must come first.
		init();

		//不显示缩放控件
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		initMylocationlogo();
		hujiao();
	}

	private void initView() {
		TextView tv_hujiao_time = (TextView) findViewById(R.id.tv_hujiao_time);
		TextView tv_hujiao_address = (TextView) findViewById(R.id.tv_hujiao_address);
		TextView tv_hujiao_money = (TextView) findViewById(R.id.tv_hujiao_money);
		TextView tv_hujiao_need = (TextView) findViewById(R.id.tv_hujiao_need);
			ImageView iv_hjlf_dian = (ImageView) findViewById(R.id.iv_hjlf_dian);
			//动画效果
			AnimationDrawable animationDrawable = (AnimationDrawable) iv_hjlf_dian.getBackground();
			animationDrawable.start();
		tv_hujiao_time.setText(time);
		tv_hujiao_address.setText(address);
		// ganxiejin must be a number string; a missing or non-numeric extra makes parseDouble
		// throw, and onCreate fails.
		Double ganxiejina = Double.parseDouble(ganxiejin);
		// An absent or empty product price means the amount shown is the thank-you money alone.
		if (shangpinjiage != null && shangpinjiage.length() > 0) {
			Double shangpinjiagea = Double.parseDouble(shangpinjiage);
			// Example: ganxiejin "5" and shangpinjiage "20" give zong 25.0, shown as "25.0元
			// (商品价格20.0元+感谢金5.0元)".
			Double zong = ganxiejina + shangpinjiagea;

			tv_hujiao_money.setText(zong + "元  (商品价格" + shangpinjiagea + "元+感谢金"+ganxiejina+"元)");
		} else {
			tv_hujiao_money.setText(ganxiejina + "元  (感谢金" + ganxiejina + "元)");
		}
		tv_hujiao_need.setText(need);

		LinearLayout ll_quxiao = (LinearLayout) findViewById(R.id.ll_quxiao);
		ll_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showdiaglog();
			}
		});
	}


	private void showdiaglog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("取消订单？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Drops the queued message 2 so that prompt cannot appear while the cancel
						// request is in flight; message 3 stays queued.
						mhandler.removeMessages(2);
						cancelOrder();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	 /**
	  * Created during construction on the main thread, so dialogs can be built in handleMessage.
	  * what 1 is the hujiao reply, and what 2 and 3 are the delayed no-taker prompts.
	  */
	 private Handler mhandler = new Handler() {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
				 case 1:
					 String result = (String) msg.obj;

					 // The reply is only unicode-decoded and logged; nothing on screen depends on
					 // it.
					 String json = MyUtil.decodeUnicode(result);
					 Logger.wtf(json);
						 break;
			 case 2:
				 // Removing every queued message 2 also discards the 180 s one from hujiao when
				 // the 60 s one fires, so this prompt shows once per hujiao call.
				 mhandler.removeMessages(2);
				 new AlertDialog.Builder(HuJIaoLeiFeng.this)
						 .setTitle("没人接单")
						 .setMessage("是不是信息不够准确,或者提高感谢金额试试")
						 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {

								 mhandler.removeMessages(2);
								 mhandler.removeMessages(3);
								 cancelOrder();
							 }
						 })
						 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							 @Override
							 public void onClick(DialogInterface dialog, int which) {
								 mhandler.removeMessages(2);
							 }
						 })
						 .show();
				 break;
				 case 3:
					 // Same prompt at 240 s; both of its buttons clear messages 2 and 3, so no
					 // later prompt follows.
					 mhandler.removeMessages(3);
					 new AlertDialog.Builder(HuJIaoLeiFeng.this)
							 .setTitle("没人接单")
							 .setMessage("是不是信息不够准确,或者提高感谢金额试试")
							 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 mhandler.removeMessages(3);
									 mhandler.removeMessages(2);
									 cancelOrder();
								 }
							 })
							 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 mhandler.removeMessages(3);
									 mhandler.removeMessages(2);
								 }
							 })
							 .show();
					 break;
			 }
		 }
	 };
	private void init() {
		// The guard limits map setup to one run per activity instance.
		if (aMap == null) {
			aMap = fadan_map.getMap();
			setUpMap();
		}
	}
	private void setUpMap() {
		aMap.showBuildings(false);
		// 自定义系统定位蓝点
		aMap.setLocationSource(this);
		// 设置定位按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 显示定位层并且可以触发定位,默认是flase
		aMap.setMyLocationEnabled(true);
		// 设置定位的类型为跟随模式
		aMap.setMyLocationType(2);
	}

	/**
	 * Posts the order with bs=hujiao through xUtils on a new thread. onSuccess passes the body to
	 * mhandler as message 1 instead of touching views itself.
	 */
	public void hujiao(){
		mhandler.sendEmptyMessageDelayed(2, 180000);
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("bs", "hujiao");
				params.addBodyParameter("order_id", orderid);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, "http://api.helper.example/apps/order.php?", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message message = new Message();
						message.what = 1;
						message.obj = responseInfo.result;
						mhandler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}






	/**
	 * 开始定位。
	 */
	private void initMylocationlogo() {
		// Uses a custom marker icon and a transparent accuracy circle, because onLocationChanged
		// draws its own 150 m circle.
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener  listener) {
		// Keeps the map's listener so that onLocationChanged can forward fixes to the location
		// marker.
		mListener = listener;
		// The client is built only when none exists; calling activate again with a live client
		// just replaces the listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// A fix is requested every 8000 ms, and each one redraws the circle.
			mLocationOption.setInterval(8000);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// With the listener cleared, onLocationChanged ignores any fix that arrives late.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Nulling the client lets the next activate build a fresh one.
		mlocationClient = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (mListener != null && aMapLocation != null) {
			if (aMapLocation != null
					&& aMapLocation.getErrorCode() == 0) {

				// Clearing removes the previous circle, so the map shows only the circle for the
				// latest fix.
				aMap.clear();
				maMapLocation = aMapLocation;
				mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
				aMap.moveCamera(CameraUpdateFactory.zoomTo(16));


				LatLng la = new LatLng(maMapLocation.getLatitude(),
						maMapLocation.getLongitude());
				CircleOptions
						options = new CircleOptions().center(la).radius(150)
						.strokeColor(getResources().getColor(R.color.toumingcheng))
						.fillColor(getResources().getColor(R.color.toumingcheng))
						.strokeWidth(3);
				// Example: a fix at lat 30.0, lng 120.0 draws a circle of 150 m radius centred
				// there, with a stroke width of 3.
				aMap.addCircle(options);//画圆
			} else {
				// Reached only for a non-null fix with a non-zero error code; the error is logged
				// and the map is left unchanged.
				String errText = "定位失败," + aMapLocation.getErrorCode()
						+ ": " + aMapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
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
		// Location updates stop whenever the activity is paused.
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
		EventBus.getDefault().unregister(activity);
		// Clearing messages 2 and 3 keeps the delayed dialogs from being built on a destroyed
		// activity.
		mhandler.removeMessages(2);
		mhandler.removeMessages(3);
		fadan_map.onDestroy();
		// The null check is needed because deactivate, called from onPause, has usually nulled the
		// client already.
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		NearbySearch.destroy();
	}


	private void cancelOrder(){
		String url = "http://api.helper.example/apps/order.php?";
		OkHttpUtils
				.get()
				.url(url)
				.addParams("bs", "del")
				.addParams("order_id", orderid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("HuJIaoLeiFeng", "失败了" + e.toString());
						Toast.makeText(HuJIaoLeiFeng.this.getApplicationContext(), "联网失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {

						// Any successful response, whatever its body, sends the cached longitude,
						// latitude and address to SeekHelpActivity. The identification extra tells
						// that screen which activity the user came from.
						String jingdu = mCache.getAsString("mlongitude");
						String weidu = mCache.getAsString("mlatitude");
						String address = mCache.getAsString("maddress");
						Intent intent = new Intent(HuJIaoLeiFeng.this, SeekHelpActivity.class);
						intent.putExtra("identification","HuJIaoLeiFeng");
						intent.putExtra("jingdu",jingdu);
						intent.putExtra("weidu",weidu);
						intent.putExtra("address",address);
						startActivity(intent);
						finish();
					}
				});
	}
	/**
	 * EventBus calls this on the main thread for each posted ToHuJiaoBean, so it can play sound
	 * and start activities directly.
	 */
	public void onEventMainThread(ToHuJiaoBean event) {
			Logger.wtf("onEventMainThread");
			MediaPlayer mMediaPlayer = MediaPlayer.create(activity, R.raw.yourenjiedan);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases the player created for this event once playback ends.
					mp.release();
				}
			});
			mMediaPlayer.start();
			startActivity(new Intent(activity, SelectLeiFengActivity.class));
			// Finishing removes the waiting screen so back navigation skips it; onDestroy then
			// clears the pending prompts.
			finish();
	}
	}
