/*
 * Receives the WeChat SDK's payment result and completes either an order payment or a balance
 * top-up on the app's server. onCreate reads the openid and order id from ACache and registers a
 * receiver that stores a transaction id from a "WEIXINPAYSUCCESS" broadcast. It then hands the
 * launch intent to IWXAPI.handleIntent, which calls back onResp. onResp picks a path from errCode
 * and cached flags: paySuccsess or postchongzhi sends a POST from a new thread, and the success
 * callback passes the reply to mhandler as message 1 or 2, which opens the next screen using
 * further cached values. Because onResp can replace the done button's listener, what a click does
 * depends on which result arrived first.
 */
package com.zenrelin.lebang.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.activity.FdChaXunActivity;
import com.zenrelin.lebang.activity.HuJIaoLeiFeng;
import com.zenrelin.lebang.activity.SeekHelpActivity;
import com.zenrelin.lebang.model.Weixin;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.GsonUtil;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.SysApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	private TextView tv_weixinzhifu;
	private ACache mCache;
	private String mopenid;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private String orderid;
	private String state;
    private IntentFilter intentFilter;
	private weixinPaySuccessReceiver weixinPaySuccessReceiver ;
	/**
	 * Set only by weixinPaySuccessReceiver. postchongzhi sends whatever it holds at that moment as
	 * "jyh".
	 */
	private String prepayid;
	private String chongzhi;
	private String chongzhimoney;
	private Button bt_wancheng;
	private Activity activity;
	/**
	 * These are compared with resp.errCode in onResp; any other code falls to the default branch
	 * and does nothing.
	 */
	private  static final int ERR_OK = 0;
	private static final int ERR_COMM = -1;
	private static final int ERR_USER_CANCEL = -2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		SysApplication.getInstance().addActivity(this);
		activity = this;
		mCache = ACache.get(activity);
		tv_weixinzhifu = (TextView) findViewById(R.id.tv_weixinzhifu);
		// Both values are read once here, so later cache changes to "mopenid" or "wx_orderid" do
		// not reach paySuccsess or postchongzhi.
		mopenid = mCache.getAsString("mopenid");
		orderid = mCache.getAsString("wx_orderid");

		weixinPaySuccessReceiver = new weixinPaySuccessReceiver();
		intentFilter = new IntentFilter("WEIXINPAYSUCCESS");
		// Registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(weixinPaySuccessReceiver,intentFilter);

		bt_wancheng = (Button) findViewById(R.id.bt_wancheng);
		bt_wancheng.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The state is read at click time so that the "FALSE" written by onResp after
				// creation is seen. Null or any other value takes the top-up path.
				state = mCache.getAsString("paystates");
				// a failed payment stores "FALSE"
				if ("false".equalsIgnoreCase(state)) {
					finish();
				}else {
					// postchongzhi only starts the request, so finish runs before the server
					// answers; the reply still goes to mhandler case 2.
					postchongzhi();
					finish();
				}
			}
		});
		api = WXAPIFactory.createWXAPI(this, APP_ID);
    	// Dispatches the launching intent to this activity's onReq or onResp.
    	api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newer intent, and its result is dispatched through
        // onResp again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: response to a WeChat pay request
		if (resp.getType() == 5) {
	        switch (resp.errCode) {
	            case ERR_OK:
					Log.e("informationmessage","ERR_OK_ " + ERR_OK);
					// The cached "chongzhi" flag picks the path. "false" settles the order now
					// through paySuccsess. "true" swaps the done button to post the top-up without
					// calling finish. Null or any other value does neither.
					String chongzhi = mCache.getAsString("chongzhi");
					if ("false".equals(chongzhi)) {
						Log.e("informationmessage","chongzhi_ " + chongzhi);
						paySuccsess();
					}else if ("true".equals(chongzhi)) {
						Log.e("informationmessage","chongzhitrue_ " + chongzhi);
						bt_wancheng.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View view) {
								postchongzhi();
							}
						});
					}
	                break;
	            case ERR_USER_CANCEL:
	            	Log.e("informationmessage","ERR_USER_CANCEL_ " + ERR_USER_CANCEL);
	            	tv_weixinzhifu.setText("");
					Log.e(TAG, "支付取消");
	                Toast.makeText(getApplicationContext(),"支付取消",Toast.LENGTH_SHORT).show();
					// A cached "true" goes back to SeekHelpActivity and any other non-empty value
					// goes to FdChaXunActivity. A null or empty value leaves this screen open.
					String ishelp = mCache.getAsString("ishelp");
					if (ishelp != null && ishelp.length() > 0) {
						if ("true".equals(ishelp)) {
							finish();
							Intent intent = new Intent(WXPayEntryActivity.this, SeekHelpActivity.class);
							startActivity(intent);
						}else {
							finish();
							Intent intent = new Intent(WXPayEntryActivity.this, FdChaXunActivity.class);
							startActivity(intent);
						}
					}

	                break;
	            case ERR_COMM:
	            	Log.e("informationmessage","ERR_COMM_ " + ERR_COMM);
	            	tv_weixinzhifu.setText("");
					Log.e(TAG, "支付失败");
	                Toast.makeText(getApplicationContext(),"失败",Toast.LENGTH_SHORT).show();

					// With "FALSE" stored, a later click on the done button only finishes and
					// posts no top-up.
					mCache.put("paystates", "FALSE");
					String ishel = mCache.getAsString("ishelp");
					// Only "true" navigates here; any other value leaves the activity open.
					if (ishel != null && ishel.length() > 0) {
						if ("true".equals(ishel)) {
							finish();
							Intent intent = new Intent(WXPayEntryActivity.this, SeekHelpActivity.class);
							startActivity(intent);
						}
					}
	                break;
	            default:
	                break;
	        }
		}
	}

	/**
	 * Posts a top-up of the amount cached under "mymoney", read when the thread runs. The order
	 * number is the current millis followed by MyUtil's fixed-length string. Example:
	 * 1234567890123 joined with "987654321" gives "1234567890123987654321". The decimal text of a
	 * Long has no dots, so replace removes only dots that came from the second part.
	 */
	private void postchongzhi() {
		new Thread(new Runnable() {
			public void run() {

				chongzhimoney = mCache.getAsString("mymoney");
				Long time = System.currentTimeMillis();
				String random = MyUtil.getFixLenthString(9);
				String joined = time + random;
				String ordernumber = joined.replace(".", "");
				RequestParams params = new RequestParams();
				params.addBodyParameter("bs", "addmoeny");
				params.addBodyParameter("openid", mopenid);
				params.addBodyParameter("pays", "2");
				params.addBodyParameter("money", chongzhimoney);
				params.addBodyParameter("jyh", prepayid);
				params.addBodyParameter("ordernum", ordernumber);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/apps/user.php?", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Message message = new Message();
								// A what of 2 routes the reply to the top-up branch of mhandler.
								message.what = 2;
								message.obj =responseInfo.result;
								mhandler.sendMessage(message);
								Log.e(TAG, "成功了");
							}

							@Override
							public void onFailure(HttpException e, String s) {
								Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper, and its
	 * navigation runs there.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// This is the order-payment reply from paySuccsess. The reply is decoded,
					// parsed into Weixin, and only code "200" opens HuJIaoLeiFeng with the wx_
					// values; any other code leaves the screen open.
					String result = (String) msg.obj;
					String json = MyUtil.decodeUnicode(result);
					Log.e(TAG,"微信" + json);
					Weixin weixin= GsonUtil.jsonToBean(json,Weixin.class);
					if (weixin.getCode().equals("200")) {
						String wx_orderid = mCache.getAsString("wx_orderid");
						String wx_time = mCache.getAsString("wx_time");
						String wx_address = mCache.getAsString("wx_address");
						String wx_ganxiejin = mCache.getAsString("wx_ganxiejin");
						String wx_need = mCache.getAsString("wx_need");
						Intent i = new Intent(WXPayEntryActivity.this,HuJIaoLeiFeng.class);
							i.putExtra("orderid", wx_orderid);
							i.putExtra("time", wx_time);
							i.putExtra("address", wx_address);
							// The price comes from "helpcommodityprice" rather than a wx_ key, the
							// same key case 2 uses.
							i.putExtra("shangpinjiage", mCache.getAsString("helpcommodityprice"));
							i.putExtra("ganxiejin", wx_ganxiejin);
							i.putExtra("need", wx_need);
							startActivity(i);
						finish();
					}
					break;
				case 2:
					// This is the top-up reply. Its body is only logged, and the navigation
					// depends on "ishelp" alone. "true" opens HuJIaoLeiFeng with the help values,
					// and any other non-empty value opens FdChaXunActivity. A null or empty value
					// leaves the activity open.
					String result2 = (String) msg.obj;
					String json2 = MyUtil.decodeUnicode(result2);
					Log.e(TAG,"充值"+json2);
					String ishelp = mCache.getAsString("ishelp");
					if (ishelp != null && ishelp.length() > 0) {
						if ("true".equals(ishelp)) {
							Intent intent = new Intent(WXPayEntryActivity.this, HuJIaoLeiFeng.class);
							intent.putExtra("orderid", mCache.getAsString("noworderid"));
							intent.putExtra("time", mCache.getAsString("helptime"));
							intent.putExtra("address", mCache.getAsString("helpaddress"));
							intent.putExtra("shangpinjiage", mCache.getAsString("helpcommodityprice"));
							intent.putExtra("ganxiejin", mCache.getAsString("helpthanksmoney"));
							intent.putExtra("need", mCache.getAsString("helpneed"));
							startActivity(intent);
						}else {
							Intent intent = new Intent(WXPayEntryActivity.this, FdChaXunActivity.class);
							startActivity(intent);
						}
						finish();
					}
					break;
				case 3:
					finish();
					Intent intent = new Intent(WXPayEntryActivity.this, SeekHelpActivity.class);
					startActivity(intent);
					break;
			}
		}
	};



	/**
	 * Shows a modal progress dialog, then posts a "pay" request for the order id read in onCreate,
	 * with an empty "jyh". The dialog is dismissed in onSuccess before the reply goes to mhandler
	 * case 1.
	 */
	private void paySuccsess() {
		final ProgressDialog dialog = ProgressDialog.show(WXPayEntryActivity.this, null, "正在加载中...");
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("bs", "pay");
				params.addBodyParameter("order_id", orderid);
				params.addBodyParameter("pays", "2");
				params.addBodyParameter("jyh", "");
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/apps/order.php?", params,
						new RequestCallBack<String>() {
							public void onSuccess(ResponseInfo<String> responseInfo) {
								dialog.dismiss();
								Message message = new Message();
								message.what = 1;
								message.obj =responseInfo.result;
								mhandler.sendMessage(message);
							}
							public void onFailure(HttpException e, String s) {
								Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).start();
	}

	public class weixinPaySuccessReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Keeps the "id" extra of the broadcast for postchongzhi to send.
			prepayid = intent.getStringExtra("id");
			Log.e("支付数据上传成功",prepayid);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call made in onCreate.
		unregisterReceiver(weixinPaySuccessReceiver);
	}
}
