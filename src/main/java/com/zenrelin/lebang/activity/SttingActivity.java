/*
 * Builds a settings page of seven option rows under a title bar. Each row is wired to open a page,
 * show a confirmation dialog or start an update check. Each setOptionsBar method finds its own row
 * by id, sets its label and attaches a click handler, and onCreate calls them once in a fixed
 * sequence. The logout row shares the cache with the rest of the app: confirming it blanks the
 * stored login values and closes all tracked pages. The feedback row opens a dial confirmation
 * rather than a form.
 */
package com.zenrelin.lebang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.UpdateManager;
import com.sd.core.common.ActivityPageManager;

/**
 * 设置页面
 */
public class SttingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SttingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stting);
        // The layout must contain every id used by setTitle and the seven row methods. Otherwise
        // findViewById returns null and the following setText call throws.
        setTitle();

        setOptionsBarOne();
        setOptionsBarTwo();
        setOptionsBarThree();
        setOptionsBarFour();
        setOptionsBarFive();
        setOptionsBarSix();
        setOptionsBarSeven();
    }

    @Override
    public void onClick(View v) {
        // Only the ll_back id is handled. Any other view id falls through to default and nothing
        // happens.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 展示弹出dialog
     */
    private void showdiaglogkefu() {

        // Both buttons dismiss the dialog first. Confirm then sends ACTION_DIAL with a fixed
        // number, which opens the dialer pre-filled and leaves placing the call to the user, so no
        // call permission is involved.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打客服电话？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:13800000000"));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 展示弹出dialog
     */
    private void showdiaglog() {

        // Cancel only closes the dialog. Confirm closes it and then runs exituser, so the stored
        // login state is cleared only after explicit confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退出当前帐号？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exituser();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 退出
     */
    private void exituser() {
        // Logout writes the string "false" to mlogin and empty strings to the identity keys rather
        // than removing them. Later reads therefore get these values, not null.
        mCache.putString("mlogin", "false");
        mCache.put("mopenid", "");
        mCache.put("mstate", "");
        mCache.put("cid", "");
        // The cache is written before the pages close, and finish() then also closes this page.
        ActivityPageManager.getInstance().finishAllActivity();
        finish();
    }

    /**
     * 条转
     *
     * @param mclass
     */
    public void gotoNext(Class mclass) {
        // Starts the given activity with no extras and leaves this page open beneath it. It is
        // used by the reminder row.
        Intent intent = new Intent(this, mclass);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setTitle() {

        // The back arrow and the right-hand text are both set to GONE, so the listeners attached
        // to them below cannot be triggered while hidden. The title text is the only visible part
        // of the bar.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_titlebar_container);
        ImageView mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_left);
        TextView mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        TextView mTitleRight = (TextView) findViewById(R.id.tv_titlebar_right);

        mTitle.setText("设置");
        mTitleRight.setText("");
        mTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.cheng_qian));
        mTitleBack.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.GONE);

        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 提醒设置
     */
    private void setOptionsBarOne() {
        RelativeLayout mOptionsContainer = (RelativeLayout) findViewById(R.id.opbtwo_one_container);
        TextView mTitle = (TextView) findViewById(R.id.opbtwo_one_title);
        mTitle.setText("提醒设置");

        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder settings page opens on top of this one, so back returns here.
                gotoNext(TixingSettingActivity.class);

            }
        });
    }

    /**
     * 修改手机号码
     */
    private void setOptionsBarTwo() {
        RelativeLayout mOptionsContainer = (RelativeLayout) findViewById(R.id.opbthree_one_container);
        TextView mTitle = (TextView) findViewById(R.id.opbthree_one_title);
        TextView mContent = (TextView) findViewById(R.id.opbthree_one_content);
        mTitle.setText("修改手机号");

        // The phone number is shown only when the cached value is non-empty; otherwise the
        // layout's own text stays. It is read once at creation, so a number changed on
        // ReviseMobilelActivity shows here only when this page is created again.
        if (!TextUtils.isEmpty(mCache.getAsString("mphone"))) {
            mContent.setText(mCache.getAsString("mphone"));
        }
        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SttingActivity.this, ReviseMobilelActivity.class));
            }
        });
    }

    /**
     * 使用须知
     */
    private void setOptionsBarThree() {
        RelativeLayout mOptionsContainer = (RelativeLayout) findViewById(R.id.opbtwo_two_container);
        TextView mTitle = (TextView) findViewById(R.id.opbtwo_two_title);
        mTitle.setText("使用须知");

        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives its header through the "title" extra and its page address
                // through the "url" extra. Both are fixed strings here.
                Intent it = new Intent(SttingActivity.this, WebActivity.class);
                it.putExtra("title", "使用须知");
                it.putExtra("url", "http://www.terms.example/xieyi.php");
                startActivity(it);
            }
        });
    }

    /**
     * 意见反馈
     */
    private void setOptionsBarFour() {
        RelativeLayout mOptionsContainer = (RelativeLayout) findViewById(R.id.opbtwo_three_container);
        TextView mTitle = (TextView) findViewById(R.id.opbtwo_three_title);
        mTitle.setText("意见反馈");

        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback row does not open a form. It shows the dial confirmation dialog
                // instead.
                showdiaglogkefu();
            }
        });
    }

    /**
     * 关于我们
     */
    private void setOptionsBarFive() {
        RelativeLayout mOptionsContainer = (RelativeLayout) findViewById(R.id.opbtwo_four_container);
        TextView mTitle = (TextView) findViewById(R.id.opbtwo_four_title);
        mTitle.setText("关于我们");

        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "title" and "url" extras as the usage-notes row, with a different
                // page.
                Intent it = new Intent(SttingActivity.this, WebActivity.class);
                it.putExtra("title", "关于我们");
                it.putExtra("url", "http://www.company.example/about.php");
                startActivity(it);
            }
        });
    }

    /**
     * 检查更新
     */
    private void setOptionsBarSix() {
        RelativeLayout mOptionsContainer = (RelativeLayout) findViewById(R.id.opbtwo_five_container);
        TextView mTitle = (TextView) findViewById(R.id.opbtwo_five_title);
        mTitle.setText("检查更新");

        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new UpdateManager is created on each tap and given this page's name as its
                // string argument.
                new UpdateManager(mContext).checkUpdate("SttingActivity");
            }
        });
    }

    /**
     * 退出登陆
     */
    private void setOptionsBarSeven() {
        // Unlike the other rows, this container is cast to LinearLayout. The cast must match the
        // view type in the layout, or it throws ClassCastException at creation.
        LinearLayout mOptionsContainer = (LinearLayout) findViewById(R.id.opbone_one_container);
        TextView mTitle = (TextView) findViewById(R.id.opbone_one_title);
        mTitle.setText("退出登陆");

        mOptionsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout goes through the confirmation dialog. Nothing is cleared until its
                // confirm button is pressed.
                showdiaglog();
            }
        });
    }
}
