/*
 * A selection screen with two tappable rows. One row writes userstate "true" to the ACache and
 * opens FadanMapActivity. The other reads the cached "mstate" value and opens the activity
 * matching that status. onCreate inflates the layout before initview runs, so initview can look up
 * the two rows and attach their listeners.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.SharedPreferencesUtil;

public class SelectActivity extends Activity {
    private Activity activity;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initview, or findViewById finds no rows and setOnClickListener
        // throws on null.
        setContentView(R.layout.activity_select);
        initview();

    }

    private void initview() {
        activity = this;
        mCache = ACache.get(activity);
        RelativeLayout rl_bangzhu = (RelativeLayout) findViewById(R.id.rl_bangzhu);
        rl_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is stored as the string "true", not a boolean; status "3" below writes
                // "false" to the same key.
                mCache.put("userstate","true");
                Intent intent = new Intent(SelectActivity.this, FadanMapActivity.class);
                startActivity(intent);
                // finish() removes this screen, so pressing back from the map does not return
                // here.
                finish();
            }
        });
        RelativeLayout rl_leifeng = (RelativeLayout) findViewById(R.id.rl_leifeng);
        rl_leifeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "1" to "4" lead anywhere; a missing status or any other value
                // leaves the tap without effect.
                String status = String.valueOf(mCache.getAsString("mstate"));
                // String.valueOf turns a missing cache entry into the text "null", so these equals
                // checks never run on a null reference.
                if (status.equals("1")) {
                    Intent intent = new Intent(SelectActivity.this, ShenqingLeiFengActivity.class);
                    startActivity(intent);
                } else if (status.equals("2")) {
                    Intent intent = new Intent(SelectActivity.this, Dengdaishenhe.class);
                    startActivity(intent);
                } else if (status.equals("3")) {
                    //主界面
                    mCache.put("userstate","false");
                    // The identity flag goes to SharedPreferences rather than ACache, so it is
                    // written to a different store from userstate.
                    SharedPreferencesUtil.saveData(getApplicationContext(), "identity", "2");
                    Intent intent = new Intent(SelectActivity.this, HomeMapActivity.class);
                    startActivity(intent);
                    // Only this branch closes the screen; after statuses "1", "2" and "4", back
                    // returns here.
                    finish();
                } else if (status.equals("4")) {
                    Intent intent = new Intent(SelectActivity.this, ShenheShibai.class);
                    startActivity(intent);
                }
            }
        });
    }

}
