/*
 * Asks for a new phone number. The current number from the "tel" extra appears as the field's
 * hint. Back closes without a result. Confirm returns the trimmed entry as "phone" with RESULT_OK,
 * once it is non-empty and MyUtil.isMobile accepts it.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.MyUtil;

//输入修改手机号
public class Inputphone extends Activity
{
    private String tel = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputphone);
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        initView();
    }

    private void initView()
    {
        final EditText et__phone = (EditText) findViewById(R.id.et__phone);
        // The old number is set as a hint, not as text, so the field starts empty and only newly
        // typed input can be returned.
        et__phone.setHint(tel);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        LinearLayout ll_queding = (LinearLayout) findViewById(R.id.ll_queding);
        ll_queding.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Empty input and input rejected by MyUtil.isMobile each show their own toast, and
                // the screen stays open.
                if (TextUtils.isEmpty(et__phone.getText().toString().trim()))
                {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                }else if (!MyUtil.isMobile(et__phone.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }else
                {
                    Intent intent = new Intent();
                    intent.putExtra("phone", et__phone.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }
}
