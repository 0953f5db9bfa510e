/*
 * Shows one switch for order push messages and restores its position from the cache key "tixing".
 * Each flip stores "true" or "false" under that key and calls PushManager to turn push on or off
 * to match.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.igexin.sdk.PushManager;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;

/**
 * 提醒设置：开关订单消息推送（个推），开关状态记在缓存 "tixing"
 */
public class TixingSettingActivity extends Activity {

    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixing_setting);
        mCache = ACache.get(this);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        CheckBox cb_tixing_push = (CheckBox) findViewById(R.id.cb_tixing_push);
        // Pushes are on until the user turns them off here.
        cb_tixing_push.setChecked(!"false".equals(mCache.getAsString("tixing")));
        // The listener is attached after setChecked. Restoring the saved state therefore neither
        // calls PushManager nor rewrites the cache.
        cb_tixing_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stored via String.valueOf as "true" or "false". Only the exact text "false"
                // reads back as off, so a missing key shows the switch on.
                mCache.put("tixing", String.valueOf(isChecked));
                if (isChecked) {
                    PushManager.getInstance().turnOnPush(TixingSettingActivity.this);
                } else {
                    PushManager.getInstance().turnOffPush(TixingSettingActivity.this);
                }
            }
        });
    }
}
