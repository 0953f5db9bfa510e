/*
 * Reads the withdrawable balance from the launching intent, checks a typed amount against it, and
 * posts a withdrawal request through the static send helper. TixianAddBandActivity uses the same
 * helper to add a bank card. send closes the progress dialog in both callbacks. On a "200" code it
 * closes the calling activity and then opens the optional next screen. The openid sent with each
 * request is read from the ACache key "mopenid", so that key must already have been stored.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现：extra "money" 为可提现余额，输入不超过余额的金额提现到已绑定的银行卡（tixian）
 */
public class TixianActivity extends Activity {

    private ACache mCache;
    private EditText et_tixian_money;
    private ProgressDialog dialog;
    /**
     * Balance parsed once in onCreate and compared with each submitted amount; it stays 0 when the
     * extra is empty or the text "null".
     */
    private double yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        mCache = ACache.get(this);
        String money = getIntent().getStringExtra("money");
        // FdChaXunActivity passes its cached balance, which reads "null" when none was cached.
        yue = TextUtils.isEmpty(money) || "null".equals(money) ? 0 : Double.parseDouble(money);
        ((TextView) findViewById(R.id.tv_tixian_yue)).setText("可提现金额：" + yue + "元");
        et_tixian_money = (EditText) findViewById(R.id.et_tixian_money);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_tixian_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String money = et_tixian_money.getText().toString().trim();
                // amount turns unparseable input into 0, so "", "." and "0" all get the
                // enter-amount toast. Reaching the else-if means money parses, so parseDouble
                // there cannot throw. For example, "50" against a balance of 30.5 shows the
                // insufficient-balance toast.
                if (amount(money) <= 0) {
                    Toast.makeText(getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(money) > yue) {
                    Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_SHORT).show();
                } else {
                    // Only amounts that are above 0 and no more than the balance get here.
                    tixian(money);
                }
            }
        });
    }

    /**
     * 输入的金额，不是数字（如只有 "."）时为 0。充值（ChongZhiActivity）也用
     */
    static double amount(String money) {
        // For example, "12.5" returns 12.5, while "." makes parseDouble throw and the method
        // returns 0. A negative entry such as "-5" parses, and the caller's <= 0 check rejects it.
        try {
            return Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void tixian(String money) {
        // The dialog is shown before the request and handed to send, which dismisses it on success
        // and on failure.
        dialog = ProgressDialog.show(this, null, "正在加载中...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "tixian");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        // The trimmed text is sent as typed, for example "12.50", rather than the parsed double.
        params.addBodyParameter("money", money);
        send(this, dialog, params, "提现失败", "提现申请已提交", new Intent(this, FdChaXunActivity.class));
    }

    /**
     * 提交到 user.php：成功时提示 done、关闭这一页并打开 next（提现后是余额页，重新读余额；为 null 时不打开），否则提示服务器的 msg（没有就提示 failed）。添加银行卡（TixianAddBandActivity）也用
     */
    static void send(final Activity activity, final ProgressDialog dialog, RequestParams params, final String failed, final String done, final Intent next) {
        // The form is POSTed with the bs action name; the reply is expected to be JSON with "code"
        // and "msg".
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.app-host.example/apps/user.php?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                // Starting from failed means a reply that is not JSON, or that has no msg, still
                // produces a message.
                String msg = failed;
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // optString with a default keeps failed when the server sends no msg key.
                    msg = json.optString("msg", msg);
                    // optString also turns a numeric code 200 into "200", so a quoted or a bare
                    // number both count as success.
                    if ("200".equals(json.optString("code"))) {
                        Toast.makeText(activity.getApplicationContext(), done, Toast.LENGTH_SHORT).show();
                        // Finishing first keeps this form out of the back stack once next is
                        // started.
                        activity.finish();
                        if (next != null) {
                            activity.startActivity(next);
                        }
                        // Returning here skips the trailing toast, so a success shows only the
                        // done message.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on any non-"200" code or on a JSON parse error, showing the server's msg
                // or the failed text.
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                // A transport failure shows a generic network error, ignoring the failed text
                // passed by the caller.
                Toast.makeText(activity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
