/*
 * Collects identity text: confirm returns the trimmed field as "shenfen" with RESULT_OK, and back
 * closes without a result.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrelin.lebang.R;

//填写雷锋号身份信息页面
public class LeiFengShenFenActivity extends Activity{
    private EditText et_shenfen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leifengshenfen);
        initView();
    }

    private void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        RelativeLayout rl_queding= (RelativeLayout) findViewById(R.id.rl_queding);
        et_shenfen= (EditText) findViewById(R.id.et_shenfen);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result reuses the launching intent, so any extras it arrived with are
                // returned alongside "shenfen".
                Intent intent = getIntent();
                // The value is the trimmed field text; an empty field yields an empty string.
                intent.putExtra("shenfen",et_shenfen.getText().toString().trim()==null?"":et_shenfen.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
}
