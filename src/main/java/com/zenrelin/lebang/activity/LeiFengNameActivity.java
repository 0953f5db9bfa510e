/*
 * Collects a name: back closes without a result, and confirm returns the trimmed text as "name"
 * with RESULT_OK unless the text contains a digit.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenrelin.lebang.R;

//填写雷锋姓名页面
public class LeiFengNameActivity extends Activity{

    private EditText et_name;
    /**
     * Reset at each confirm tap, so a name rejected earlier does not affect the next check.
     */
    private boolean isContain=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leifengname);
        initView();
    }

    private void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        RelativeLayout rl_queding= (RelativeLayout) findViewById(R.id.rl_queding);
        et_name= (EditText) findViewById(R.id.et_name);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString().trim();
                // 姓名中含有数字则视为无效
                isContain=false;
                // Character.isDigit accepts any Unicode digit, not only ASCII 0 to 9, and the loop
                // stops at the first one found. An empty name contains no digits, so it is
                // returned as an empty string.
                for (int i = 0; i < name.length(); i++) {
                    if (Character.isDigit(name.charAt(i))) {
                        isContain=true;
                        break;
                    }
                }
                if(isContain){
                    Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
}
