package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;


/**
 * 充值：输入金额，取预支付参数（wxpay）后用微信支付。
 * WXPayEntryActivity 见 chongzhi 为 "true" 时把 mymoney 记入余额（addmoeny），ishelp 为 "false" 时回到余额页。
 */
public class ChongZhiActivity extends Activity {


    private ACache mCache;
    private EditText et_chongzhi_money;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        mCache = ACache.get(this);
        et_chongzhi_money = (EditText) findViewById(R.id.et_chongzhi_money);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_chongzhi_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String money = et_chongzhi_money.getText().toString().trim();
                if (TixianActivity.amount(money) <= 0) {
                    Toast.makeText(getApplicationContext(), "请输入充值金额", Toast.LENGTH_SHORT).show();
                } else {
                    pay(money);
                }
            }
        });
    }

    private void pay(final String money) {
        mCache.put("chongzhi", "true");
        mCache.put("ishelp", "false");
        mCache.put("mymoney", money);
        dialog = ProgressDialog.show(this, null, "正在加载中...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "wxpay");
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("money", money);
        SeekHelpActivity.wxpay(this, dialog, params);
    }
}
