/*
 * Shows two choices. The reapply button opens ShenqingLeiFengActivity and closes this screen, and
 * the back area only closes it.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrelin.lebang.R;

/**
 * Two actions only: apply again through ShenqingLeiFengActivity, or go back.
 */
public class ShenheShibai extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenheshibai);
        initview();
    }

    private void initview() {
        //重新申请
        Button bt_chongxinshenhe = (Button) findViewById(R.id.bt_chongxinshenhe);
        bt_chongxinshenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShenheShibai.this, ShenqingLeiFengActivity.class);
                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack, so pressing
                // back in the new screen does not return here.
                finish();
            }
        });

        //返回
        LinearLayout ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
