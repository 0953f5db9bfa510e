/*
 * Lets the user type an identity card number and hands it back to the calling activity once
 * IDCardUtil.VerifyIDCard accepts it. Save returns the number under "id" with RESULT_OK and
 * closes. Back closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.IDCardUtil;

public class IdentityActivity extends Activity {
    private TextView save_btn_tv;
    private EditText identity_edit_tv;
    private LinearLayout ll_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_identity);
        initView();
        save_btn_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty field short-circuits before VerifyIDCard is called; any rejected input
                // keeps the screen open and shows a toast.
                if (!TextUtils.isEmpty(identity_edit_tv.getText()) && IDCardUtil.VerifyIDCard(identity_edit_tv.getText().toString())) {
                    intent.putExtra("id", identity_edit_tv.getText().toString());
                    IdentityActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(IdentityActivity.this.getApplicationContext(),"请输入正确的身份证号码",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds the three views; onCreate attaches listeners to them right after this call, so it must
     * run first.
     */
    private void initView() {
        save_btn_tv = (TextView) findViewById(R.id.save_btn_tv);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        identity_edit_tv = (EditText) findViewById(R.id.identity_edit_tv);
    }
}
