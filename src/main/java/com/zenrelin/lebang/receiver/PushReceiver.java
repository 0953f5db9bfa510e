package com.zenrelin.lebang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushConsts;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.activity.HomeMapActivity;
import com.zenrelin.lebang.model.LfBean;
import com.zenrelin.lebang.model.OrderComeBean;
import com.zenrelin.lebang.model.ServerToOrderRunning;
import com.zenrelin.lebang.model.ToHuJiaoBean;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import de.greenrobot.event.EventBus;

/**
 * Receives the push service's broadcasts. The client id is cached ("cid") and, for a signed-in
 * user, sent to the server (user.php bs=cid) so that pushes reach this device. A message (UTF-8
 * JSON) is handed on by its code: 1000 new order -> OrderComeBean, or the order popup
 * (HomeMapActivity) when no screen waits for it; 1001 helpers grabbed the order -> ToHuJiaoBean;
 * 1002 picked, 1004 finished, 1005 cancelled -> LfBean, and 1004/1005 also close the poster's
 * running order (ServerToOrderRunning "OrderRuning_finish").
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt("action")) {
            case PushConsts.GET_CLIENTID:
                String cid = bundle.getString("clientid");
                ACache mCache = ACache.get(context);
                mCache.put("cid", cid);
                String openid = mCache.getAsString("mopenid");
                if (!TextUtils.isEmpty(openid)) {
                    postCid(openid, cid);
                }
                break;
            case PushConsts.GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    try {
                        handOn(context, new String(payload, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void handOn(Context context, String msg) {
        String code;
        try {
            code = new JSONObject(msg).optString("code");
        } catch (JSONException e) {
            Log.e(TAG, "not JSON: " + msg);
            return;
        }
        if ("1000".equals(code)) {
            // The screens that show a new order in place subscribe to OrderComeBean; with none
            // of them open, the order popup is opened.
            if (!EventBus.getDefault().hasSubscriberForEvent(OrderComeBean.class)) {
                Intent intent = new Intent(context, HomeMapActivity.class);
                intent.putExtra("ReceiveOrder", msg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            EventBus.getDefault().post(new OrderComeBean(msg));
        } else if ("1001".equals(code)) {
            EventBus.getDefault().post(new ToHuJiaoBean(msg));
        } else if ("1002".equals(code)) {
            EventBus.getDefault().post(new LfBean(msg));
        } else if ("1004".equals(code) || "1005".equals(code)) {
            EventBus.getDefault().post(new LfBean(msg));
            EventBus.getDefault().post(new ServerToOrderRunning("OrderRuning_finish"));
        }
    }

    private void postCid(String openid, String cid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "cid");
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("cid", cid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/apps/user.php?", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "cid: " + responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e(TAG, "cid not sent: " + s);
                    }
                });
    }
}
