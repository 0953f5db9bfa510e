/*
 * Lets a user rate an order with stars and a short text, and shows the other party's name and
 * avatar. onCreate reads order_id, openid and plbs from the launching Intent, configures the image
 * loader, wires the views, then POSTs a user lookup. Both network callbacks hand the raw response
 * to mhandler, which works on the main thread: message 3 fills in the user info and message 1
 * reports the submit result. The listeners share fen, hasStars and hasText. Both the back view and
 * the back key broadcast REMOVE and then SHOUGONG before finishing.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenrelin.lebang.model.ReceiptUserInfoBean;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PingjiaActivity extends Activity {
	private LinearLayout ll_back;
	private ACache mCache;
	private Activity activity;
	private ImageLoader imageLoader;// 加载图片
	private TextView tv_pingjia_tousu;
	private ImageView iv_pingjia_head;
	private RatingBar xing_pingjia;
	private EditText et_pingjia;
	private TextView bt_pingia_tijiao;
	private TextView tv_pingjia_nikename;
	private String openid;
	private String orderid;
	/**
	 * Set by the rating and text listeners; once both are true, each further change sends message
	 * 2 to mhandler.
	 */
	private Boolean hasStars = false;
	private Boolean hasText = false;
	/**
	 * The default "1" is replaced in onCreate by the Intent extra, which is null when the caller
	 * did not supply it.
	 */
	private String plbs = "1";
	/**
	 * The current star count from the rating listener; 0 means unrated, and submit is refused
	 * while it is 0 or less.
	 */
	private int fen=0;
	private DisplayImageOptions options;//显示头像
	private static final String TAG ="PingjiaActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);
		activity = this;
		mCache = ACache.get(activity);
		Intent intent = getIntent();
		orderid = intent.getStringExtra("order_id");
		openid = intent.getStringExtra("openid");
		// Sent as "zt" in the user lookup and as "plbs" in the review post.
		plbs=intent.getStringExtra("plbs");
		// Must run before populateData, because the message 3 handler needs imageLoader, options
		// and the views set up here and in initView.
		initImageView();
		initView();
		populateData();
	}
	/*
	 * 加载用户信息
	 */
	private void populateData() {
		// Dismissed in both callbacks, so the dialog closes whether the request succeeds or fails.
		final ProgressDialog dialog = ProgressDialog.show(activity, null, "正在加载中...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("bs", "usersel");
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("zt", plbs);
		Log.e(TAG, "bs usersel");
		Log.e(TAG, "openid "+openid);
		Log.e(TAG, "zt "+plbs);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/apps/user.php?", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Message message = new Message();
				message.what = 3;
				message.obj = responseInfo.result;
				// The JSON is not parsed on the callback; mhandler decodes it under case 3.
				mhandler.sendMessage(message);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "载入信息失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initView() {
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		tv_pingjia_tousu = (TextView) findViewById(R.id.tv_pingjia_tousu);
		xing_pingjia = (RatingBar) findViewById(R.id.xing_pingjia);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		bt_pingia_tijiao = (TextView) findViewById(R.id.bt_pingia_tijiao);
		tv_pingjia_nikename = (TextView) findViewById(R.id.tv_pingjia_nikename);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same two broadcasts as onKeyDown, so receivers see the same signals whichever
				// way the user leaves.
				Intent intent = new Intent("REMOVE");
				sendBroadcast(intent);
				Intent intent1 = new Intent("SHOUGONG");
				sendBroadcast(intent1);
				finish();
			}
		});
		xing_pingjia.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(int RatingCount) {
				// Updated on every change, including back to 0, so the submit check sees the
				// latest value.
				fen=RatingCount;
				if (fen!=0) {
					hasStars = true;
					if (hasText) {
						mhandler.sendEmptyMessage(2);
					}
				}
			}
		});
		
		et_pingjia.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (et_pingjia.getText().toString().trim() != null || et_pingjia.getText().toString().trim().length() > 0) {
					hasText = true;
					if (hasStars) {
						mhandler.sendEmptyMessage(2);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the review at 50 characters. When an edit pushes it over, a dialog is
				// shown, the text is cut to its first 50 characters and the cursor is clamped. For
				// example, pasting up to 55 characters with the cursor at 55 leaves 50 characters
				// with the cursor at 50. The setText call re-enters this method with length 50,
				// which is not over the limit, so it does not loop.
				int	len = s.length();
				if (len > 50) {
					new AlertDialog.Builder(activity).setMessage("超出最大可输入长度").setPositiveButton("确定", null).show();
					String newStr;
					int selEndIndex;
					// Read before setText, because setText replaces the Editable that s refers to.
					selEndIndex = Selection.getSelectionEnd(s);
					newStr = s.toString().substring(0,50);
					et_pingjia.setText(newStr);
					Editable newS = et_pingjia.getText();

					//新字符串的长度
					int newLen = newS.length();
					if (selEndIndex > newLen) {
						selEndIndex = newS.length();
					}
					// Applied to the new Editable from getText, not to s, since the field now
					// holds the truncated text.
					Selection.setSelection(newS, selEndIndex);
				}
			}
		});

		bt_pingia_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is checked before stars, so an empty review gets the "no content" toast
				// even when no stars are set.
				if (et_pingjia.getText().toString().trim() != null && et_pingjia.getText().toString().trim().length()>0) {
					if (fen <=0) {
						Toast.makeText(getApplicationContext(), "亲 星级打分哦!", Toast.LENGTH_SHORT).show();
					}else {
						postPingjia();
					}
				}else {
					Toast.makeText(getApplicationContext(), "亲 未输入内容哦!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		tv_pingjia_tousu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showdiaglog();
			}
		});

		iv_pingjia_head = (ImageView) findViewById(R.id.iv_pingjia_head);
	}

	private void initImageView() {
		// The touxiang placeholder is shown while the avatar loads, for an empty URI and on
		// failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.touxiang)
				.showImageForEmptyUri(R.mipmap.touxiang)
				.showImageOnFail(R.mipmap.touxiang)
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		imageLoader = ImageLoader.getInstance();
		// Configures the process-wide ImageLoader singleton, so these settings apply to every
		// later displayImage call.
		imageLoader.init(config);
	}

	/**
	 * Both buttons only dismiss the dialog.
	 */
	private void showdiaglog() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				this);
		builder.setMessage("是否拨打投诉电话？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * 提交评价
	 */
	private void postPingjia() {
		final ProgressDialog dialog = ProgressDialog.show(activity, null, "正在加载中...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("bs", "order_pl");// 评论
		params.addBodyParameter("order_id", orderid);//单号
		params.addBodyParameter("openid",openid);// openid 用户标识
		params.addBodyParameter("txt", et_pingjia.getText().toString().trim());//内容
		// The score goes out as a decimal string, for example 4 stars becomes "4".
		params.addBodyParameter("fen", fen+"");//分数
		params.addBodyParameter("plbs", plbs);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/apps/order.php?", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Message message = new Message();
				message.what=1;
				message.obj = responseInfo.result;
				mhandler.sendMessage(message);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Created on the main thread during field initialisation, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					String jsonString1 = MyUtil.decodeUnicode(result);
					Log.e(TAG, jsonString1);
					// Success is a substring test on the decoded text. The body must contain
					// code":200 exactly as written, with no space after the colon, or the review
					// counts as failed.
					boolean ok = jsonString1.contains("code\":200");
					if (ok) {
						Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
						// The task broadcasts SHOUGONG three seconds later through the application
						// context. It can do this even though finish closes this activity right
						// away.
						Timer timer = new Timer();
						timer.schedule(new MyShouDanTask(), 3000);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					String result2 = (String) msg.obj;
					String jsonString2 = MyUtil.decodeUnicode(result2);
					Log.e(TAG, jsonString2);
					// The decoded JSON is mapped onto ReceiptUserInfoBean. With code "200", the
					// name is shown if it is non-empty, otherwise the phone. The avatar file name
					// is appended to the photo path only when it is present.
					ReceiptUserInfoBean celainfomodel = GsonUtil.jsonToBean(jsonString2, ReceiptUserInfoBean.class);
					if ("200".equals(celainfomodel.getCode())) {
						if (!TextUtils.isEmpty(celainfomodel.getObj().getName())) {
							tv_pingjia_nikename.setText(celainfomodel.getObj().getName());
						} else {
							tv_pingjia_nikename.setText(celainfomodel.getObj().getPhone());
						}
						if (!TextUtils.isEmpty(celainfomodel.getObj().getAvatar())) {
							imageLoader.displayImage("http://www.app-host.example/photo/avatar/" + celainfomodel.getObj().getAvatar(), iv_pingjia_head, options);
						}
					}
					break;
			}
		}
	};

	/**
	 * Runs on the Timer's background thread, so it only sends a broadcast and touches no views.
	 */
	private class MyShouDanTask extends TimerTask {
		@Override
		public void run() {
			Intent intent = new Intent("SHOUGONG");
			getApplicationContext().sendBroadcast(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent("REMOVE");
			sendBroadcast(intent);
			Intent intent1 = new Intent("SHOUGONG");
			sendBroadcast(intent1);
			finish();
			// Back is handled here without calling super; the activity ends through the explicit
			// finish above.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
