package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 求助：填写需求、时间、地址、金额、电话，下单（order_add）后用微信支付（wxpay 取预支付参数）。
 * 支付结果由 WXPayEntryActivity 处理：成功后按缓存里的订单信息进入 HuJIaoLeiFeng，取消或失败回到这里。
 */
public class SeekHelpActivity extends Activity implements View.OnClickListener {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String URL = "http://www.app-host.example/apps/order.php?";
    private static final int ADDRESS = 1;
    private static final int MONEY = 2;
    private static final int PHONE = 3;

    private ACache mCache;
    private ProgressDialog dialog;
    private EditText et_seek_help_need;
    private TextView tv_seek_help_time;
    private TextView tv_seek_help_address;
    private TextView tv_seek_help_money;
    private TextView tv_seek_help_phone;

    private String jingdu;
    private String weidu;
    private String address;
    private String addressinfo = "";
    private String time = "";
    private long starttime;
    private String ganxiejin = "";
    private String shangpin = "";
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        mCache = ACache.get(this);
        // WXPayEntryActivity opens this page again without extras; the cached position stands in.
        Intent intent = getIntent();
        jingdu = TextUtils.isEmpty(intent.getStringExtra("jingdu")) ? mCache.getAsString("mlongitude") : intent.getStringExtra("jingdu");
        weidu = TextUtils.isEmpty(intent.getStringExtra("weidu")) ? mCache.getAsString("mlatitude") : intent.getStringExtra("weidu");
        address = TextUtils.isEmpty(intent.getStringExtra("address")) ? mCache.getAsString("maddress") : intent.getStringExtra("address");
        phone = mCache.getAsString("mphone");

        et_seek_help_need = (EditText) findViewById(R.id.et_seek_help_need);
        tv_seek_help_time = (TextView) findViewById(R.id.tv_seek_help_time);
        tv_seek_help_address = (TextView) findViewById(R.id.tv_seek_help_address);
        tv_seek_help_money = (TextView) findViewById(R.id.tv_seek_help_money);
        tv_seek_help_phone = (TextView) findViewById(R.id.tv_seek_help_phone);
        tv_seek_help_address.setText(address);
        tv_seek_help_phone.setText(phone);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.rl_seek_help_time).setOnClickListener(this);
        findViewById(R.id.rl_seek_help_address).setOnClickListener(this);
        findViewById(R.id.rl_seek_help_money).setOnClickListener(this);
        findViewById(R.id.rl_seek_help_phone).setOnClickListener(this);
        findViewById(R.id.rl_seek_help_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_seek_help_time:
                showTime();
                break;
            case R.id.rl_seek_help_address:
                // InputMapActivity needs both extras non-null.
                Intent addressIntent = new Intent(this, InputMapActivity.class);
                addressIntent.putExtra("address", address == null ? "" : address);
                addressIntent.putExtra("addressinfo", addressinfo);
                startActivityForResult(addressIntent, ADDRESS);
                break;
            case R.id.rl_seek_help_money:
                startActivityForResult(new Intent(this, InputMoney.class), MONEY);
                break;
            case R.id.rl_seek_help_phone:
                Intent phoneIntent = new Intent(this, Inputphone.class);
                phoneIntent.putExtra("tel", phone);
                startActivityForResult(phoneIntent, PHONE);
                break;
            case R.id.rl_seek_help_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case ADDRESS:
                address = data.getStringExtra("address");
                addressinfo = data.getStringExtra("addressinfo");
                // The coordinates come back only when a place was picked in FadanAddress.
                if (!TextUtils.isEmpty(data.getStringExtra("xuanZejingdu"))) {
                    jingdu = data.getStringExtra("xuanZejingdu");
                    weidu = data.getStringExtra("xuanZeweidu");
                }
                tv_seek_help_address.setText(address + addressinfo);
                break;
            case MONEY:
                ganxiejin = data.getStringExtra("ganxiejin");
                shangpin = data.getStringExtra("shangpin");
                tv_seek_help_money.setText(TextUtils.isEmpty(shangpin) ? "感谢金" + ganxiejin + "元"
                        : "商品" + shangpin + "元+感谢金" + ganxiejin + "元");
                break;
            case PHONE:
                phone = data.getStringExtra("phone");
                tv_seek_help_phone.setText(phone);
                break;
        }
    }

    /**
     * 选择时间：今天的某时某分，已过去的时刻算作明天
     */
    private void showTime() {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                if (calendar.getTimeInMillis() / 60000 < System.currentTimeMillis() / 60000) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                starttime = calendar.getTimeInMillis() / 1000;
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
                tv_seek_help_time.setText(time);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * 下单：需求、时间、地址、感谢金、电话都要有
     */
    private void submit() {
        final String need = et_seek_help_need.getText().toString().trim();
        if (TextUtils.isEmpty(need)) {
            Toast.makeText(getApplicationContext(), "请输入需求", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(time)) {
            Toast.makeText(getApplicationContext(), "请选择时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(ganxiejin)) {
            Toast.makeText(getApplicationContext(), "请选择感谢金", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            final String location = address + addressinfo;
            dialog = ProgressDialog.show(this, null, "正在加载中...");
            RequestParams params = new RequestParams();
            params.addBodyParameter("bs", "order_add");
            params.addBodyParameter("openid", mCache.getAsString("mopenid"));
            params.addBodyParameter("demand", need);
            params.addBodyParameter("starttime", String.valueOf(starttime));
            params.addBodyParameter("location", location);
            params.addBodyParameter("olong", jingdu);
            params.addBodyParameter("olat", weidu);
            // The helpers' screens add money and reward as numbers, so no goods price is "0".
            params.addBodyParameter("money", TextUtils.isEmpty(shangpin) ? "0" : shangpin);
            params.addBodyParameter("reward", ganxiejin);
            params.addBodyParameter("tel", phone);
            new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if ("200".equals(json.optString("code"))) {
                            String orderid = json.getJSONObject("obj").optString("order_id");
                            saveOrder(orderid, need, location);
                            pay(orderid);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "下单失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * WXPayEntryActivity 读这些键：wx_* 用于订单支付成功，help* 用于充值路径，chongzhi/ishelp 选路径
     */
    private void saveOrder(String orderid, String need, String location) {
        mCache.put("chongzhi", "false");
        mCache.put("ishelp", "true");
        mCache.put("wx_orderid", orderid);
        mCache.put("wx_time", time);
        mCache.put("wx_address", location);
        mCache.put("wx_ganxiejin", ganxiejin);
        mCache.put("wx_need", need);
        mCache.put("noworderid", orderid);
        mCache.put("helptime", time);
        mCache.put("helpaddress", location);
        mCache.put("helpcommodityprice", shangpin);
        mCache.put("helpthanksmoney", ganxiejin);
        mCache.put("helpneed", need);
    }

    /**
     * 按订单金额支付
     */
    private void pay(String orderid) {
        double total = Double.parseDouble(ganxiejin) + (TextUtils.isEmpty(shangpin) ? 0 : Double.parseDouble(shangpin));
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "wxpay");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("order_id", orderid);
        params.addBodyParameter("money", String.valueOf(total));
        wxpay(this, dialog, params);
    }

    /**
     * 取预支付参数（wxpay），交给微信支付，回答到 WXPayEntryActivity；发起的这一页就此关闭（充值 ChongZhiActivity 也用）
     */
    static void wxpay(final Activity activity, final ProgressDialog dialog, RequestParams params) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if ("200".equals(json.optString("code"))) {
                        JSONObject obj = json.getJSONObject("obj");
                        PayReq req = new PayReq();
                        req.appId = obj.optString("appid");
                        req.partnerId = obj.optString("partnerid");
                        req.prepayId = obj.optString("prepayid");
                        req.nonceStr = obj.optString("noncestr");
                        req.timeStamp = obj.optString("timestamp");
                        req.packageValue = obj.optString("package");
                        req.sign = obj.optString("sign");
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
                        api.registerApp(APP_ID);
                        api.sendReq(req);
                        activity.finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
