/*
 * Waits for new-order events and shows a draggable order panel for each. Each OrderComeBean
 * delivered on the main thread stores the order number, slides the panel in, restarts a 60-second
 * countdown that hides it at the end, and plays a sound. The panel can be dragged only to the
 * right. On release it opens HomeMapActivity with the order number if it was not moved, hides if
 * its right edge reached the screen width, and otherwise snaps back. EventBus registration happens
 * in onCreate, and onDestroy unregisters and stops the countdown.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.OrderComeBean;
import com.zenrelin.lebang.utils.DownTimer;
import com.zenrelin.lebang.utils.DownTimerListener;

import de.greenrobot.event.EventBus;

public class DongHuaActivity extends Activity implements View.OnTouchListener {

    private LinearLayout ll_location_set;


    /**
     * 按下时控件的原始位置
     */
    int originalLeft, originalRight, originalTop, originalBottom;
    /**
     * Last raw pointer position, updated on every move so each dx and dy is the step since the
     * previous event rather than since the press.
     */
    private int lastX;
    private int lastY;
    /**
     * Parent bounds are read on the first press only; zero means they have not been read yet.
     */
    private int parentRight;
    private int parentBottom;
    private TextView tv_ordertime;
    private TextView tv_yijiedan;
    private Activity activity;
    private String receiveOrder;//自己的的order号
    private final DownTimer mDownTimer = new DownTimer();

    /**
     * Compared directly with the panel's right edge, which is measured relative to its parent, to
     * decide whether a release hides the panel.
     */
    private int screenWidth;//屏幕宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donghua);
        EventBus.getDefault().register(this);
        findViews();
        formatViews();
        setListener();
        populateData();
    }


    private void populateData() {
    }

    private void setListener() {
        ll_location_set.setOnTouchListener(this);

        tv_yijiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "dianle",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void formatViews() {
        // activity is assigned here, before setListener runs and before any event arrives, because
        // the click toast and the animation load in setHeadVisibility both use it.
        activity = this; //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

    }

    private void findViews() {
        ll_location_set = (LinearLayout) super.findViewById(R.id.ll_buju);
        tv_ordertime = (TextView) super.findViewById(R.id.tv_ordertime);
        tv_yijiedan = (TextView) super.findViewById(R.id.tv_yijiedan);

    }

    /**
     * 接收post事件
     *
     * @param event
     */
    public void onEventMainThread(OrderComeBean event) {

        //把order接受到，用于判断时候以下页面的数据；
        receiveOrder = event.getMsg();//order号保存好
        Log.e("information", receiveOrder);
//拿到订单信息---> 头部移动；

        setHeadVisibility();

        // Every event creates and starts a new player, released once it has played.
        MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.lairenwula);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mMediaPlayer.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDownTimer.stopDown();
    }

    /**
     * 显示订单头部并开始倒计时
     */
    public void setHeadVisibility() {

        //         设置倒计时
        // 60 * 1000 = 60000 ms. onTick shows raw milliseconds, such as 45000, not seconds. Each
        // event starts the countdown again, stopping the one still running.
        mDownTimer.startDown(60 * 1000);//开始倒计时

        // The listener is set again on each event, replacing the earlier one, and its onFinish
        // hides the panel when the countdown runs out.
        mDownTimer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_ordertime.setText(String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                ll_location_set.setVisibility(View.GONE);//隐藏掉
            }
        });

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_test);
        // The panel is made visible before animating because an earlier countdown end or release
        // may have set it to GONE.
        ll_location_set.setVisibility(View.VISIBLE);
        ll_location_set.startAnimation(animation);

    }


    //点击事件中判断
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (parentRight == 0) { //获取不到参数值
                    ViewGroup parent = (ViewGroup) ll_location_set.getParent();
                    parentRight = parent.getRight();//设置父布局宽度
                    parentBottom = parent.getBottom();//父布局高度

                }
                // These press-time bounds are what ACTION_MOVE limits against and what ACTION_UP
                // compares with and snaps back to.
                originalLeft = ll_location_set.getLeft();//相对父布局的上下左右
                originalTop = ll_location_set.getTop();
                originalRight = ll_location_set.getRight();
                originalBottom = ll_location_set.getBottom();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                int dx = moveX - lastX;
                int dy = moveY - lastY;

                // Shift the bounds by the step, then clamp into the parent while keeping the
                // width: for a 200-pixel panel at left 0 and dx of -5, l is -5 and r is 195, so r
                // is pushed back to 200 and l to 0.
                int l = ll_location_set.getLeft() + dx;
                int t = ll_location_set.getTop() + dy;
                int r = ll_location_set.getRight() + dx;
                int b = ll_location_set.getBottom() + dy;
                if (l < 0) {//left 边界极限
                    r = r + 0 - l;
                    l = 0;
                }

                if (t < 0) {
                    b = b - t;
                    t = 0;
                }

                if (r > parentRight) {//right 边界极限
                    l = l + parentRight - r;
                    r = parentRight;
                }

                if (b > parentBottom) {
                    t = t + parentBottom - b;
                    b = parentBottom;
                }
                // Only a left edge to the right of where the press started is applied, and only
                // horizontally, so the panel cannot move left of its start or up and down.
                if (l > originalLeft) {
                    ll_location_set.layout(l, ll_location_set.getTop(), r, ll_location_set.getBottom());
                }

                lastX = moveX;
                lastY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                int left = ll_location_set.getLeft();
                int top = ll_location_set.getTop();
                int right = ll_location_set.getRight();
                int bottom = ll_location_set.getBottom();
                // An unchanged right edge counts as a tap rather than a drag; after opening
                // HomeMapActivity the checks below still run, and a right edge short of the screen
                // width lays the panel out at its original place again.
                if (right == originalRight) {//可移动。点击事件
                    Intent intent = new Intent(this, HomeMapActivity.class);//跳转页面
                    intent.putExtra("ReceiveOrder", receiveOrder);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "跳转到枪弹页面", Toast.LENGTH_SHORT).show();
                    ll_location_set.setVisibility(View.GONE);
                }
                // A drag whose right edge ends exactly on the screen width dismisses the panel;
                // any shorter one snaps back to the press-time bounds.
                if (right == screenWidth) {
                    ll_location_set.setVisibility(View.GONE);
                } else if (right < screenWidth) {
                    ll_location_set.layout(originalLeft, originalTop, originalRight, originalBottom);
                }
                break;

            default:
                break;
        }
        // Returning true consumes every touch on the panel, so the whole gesture is handled here.
        return true;
    }

}
