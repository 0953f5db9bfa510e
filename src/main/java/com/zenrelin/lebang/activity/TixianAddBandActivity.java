/*
 * Collects the cardholder, bank and card number, and requires all three to be non-empty after
 * trimming. It then posts the addbank action through TixianActivity.send, the same helper used for
 * withdrawals. No follow-up screen is passed, so on success the page just closes after the toast.
 * Failures leave the form open with the server's message or the add-failed text.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;


/**
 * 添加提现银行卡（selbank 查到没有卡时打开）：持卡人、开户银行、卡号（addbank）
 */
public class TixianAddBandActivity extends Activity {

    private ACache mCache;
    private EditText et_band_name;
    private EditText et_band_bank;
    private EditText et_band_card;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_add_band);
        mCache = ACache.get(this);
        et_band_name = (EditText) findViewById(R.id.et_band_name);
        et_band_bank = (EditText) findViewById(R.id.et_band_bank);
        et_band_card = (EditText) findViewById(R.id.et_band_card);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_band_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_band_name.getText().toString().trim();
                String bank = et_band_bank.getText().toString().trim();
                String card = et_band_card.getText().toString().trim();
                // Because each field is trimmed first, input made only of spaces counts as empty;
                // no other format check is made on the card number.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bank) || TextUtils.isEmpty(card)) {
                    Toast.makeText(getApplicationContext(), "请填写完整的银行卡信息", Toast.LENGTH_SHORT).show();
                } else {
                    addBank(name, bank, card);
                }
            }
        });
    }

    private void addBank(String name, String bank, String card) {
        // The dialog blocks the form while the request runs, and send dismisses it on both
        // outcomes.
        dialog = ProgressDialog.show(this, null, "正在加载中...");
        RequestParams params = new RequestParams();
        params.addBodyParameter("bs", "addbank");
        // The same cached openid that withdrawals use identifies whose card this is.
        params.addBodyParameter("openid", mCache.getAsString("mopenid"));
        params.addBodyParameter("name", name);
        params.addBodyParameter("bank", bank);
        // The card number is sent as typed; only leading and trailing spaces are removed, so
        // spaces inside it are kept.
        params.addBodyParameter("card", card);
        // on success the balance screen's withdraw button finds the card and opens TixianActivity
        TixianActivity.send(this, dialog, params, "添加失败", "添加成功", null);
    }
}
