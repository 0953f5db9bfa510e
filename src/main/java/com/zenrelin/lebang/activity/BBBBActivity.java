/*
 * Activity that hosts content layouts inside a ViewFlipper and shows a draggable panel that slides
 * in, can be dragged only to the right, and hides or snaps back when released. Both setContentView
 * overrides add views into the flipper, so the flipper must already exist before either is called.
 * Network work goes through AsyncTaskManager, which reports back through the OnDataListener
 * callbacks. A 60-second DownTimer writes the remaining time into a text view and hides the panel
 * when it finishes. onDestroy stops the timer and drops view references.
 */
package com.zenrelin.lebang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.DownTimer;
import com.zenrelin.lebang.utils.DownTimerListener;
import com.sd.core.common.ActivityPageManager;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.network.http.HttpException;
import com.sd.core.utils.NToast;

public class BBBBActivity extends FragmentActivity implements OnDataListener, View.OnTouchListener {
    private AsyncTaskManager mAsyncTaskManager;
    private ViewFlipper mContentView;
    protected Context mContext;
    private Button btn_caozuo;
    private LinearLayout ll_location_set;
    /**
     * Raw screen coordinates of the previous touch event, refreshed on every move so each drag
     * step uses a per-event delta.
     */
    private int lastX;
    private int lastY;
    /**
     * Display width in pixels, read once in onCreate and compared with the panel's right edge on
     * release.
     */
    private int screenWidth;
    /**
     * Parent container's right edge, read only on the first ACTION_DOWN; zero means it has not
     * been read yet.
     */
    private int parentRight;
    /**
     * Panel bounds captured at every ACTION_DOWN, used to limit dragging and to snap the panel
     * back on release.
     */
    int originalLeft;
    int originalTop;
    int originalBottom;
    int originalRight;
    private int parentBottom;
    private TextView tv_ordertime;
    private final DownTimer mDownTimer = new DownTimer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly because the overrides below add into mContentView,
        // which is still null at this point.
        super.setContentView(R.layout.layout_bbb);
        mContext = this;
        mContentView = (ViewFlipper) super.findViewById(R.id.layout_container);
        btn_caozuo = (Button) super.findViewById(R.id.btn_caozuo);
        ll_location_set = (LinearLayout) super.findViewById(R.id.ll_buju);
        tv_ordertime = (TextView) super.findViewById(R.id.tv_ordertime);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Reads pixel width from the default display's metrics.
        screenWidth = dm.widthPixels;

        btn_caozuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                laixinxi();

            }
        });
        // The activity itself handles the panel's touches, see onTouch.
        ll_location_set.setOnTouchListener(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(mContext);
        ActivityPageManager.getInstance().addActivity(this);
    }

    public void laixinxi() {
        // Shows the panel and plays the slide animation without starting the countdown.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.translate_test);
        ll_location_set.setVisibility(View.VISIBLE);
        ll_location_set.startAnimation(animation);
    }

    @Override
    public void setContentView(View view) {
        // Child fills the flipper in both directions with weight 1.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mContentView.addView(view, lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout's own root params; the params set in
        // setContentView(View) replace them.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after destruction.
        mDownTimer.stopDown();
        ActivityPageManager.unbindReferences(mContentView);
        ActivityPageManager.getInstance().removeActivity(this);
        mContentView = null;
        mContext = null;
    }

    public void request(int requsetCode) {
        // The result arrives later through doInBackground, onSuccess or onFailure with the same
        // request code.
        mAsyncTaskManager.request(requsetCode, this);
    }

    public void request(int requsetCode, boolean isCheckNetwork) {
        mAsyncTaskManager.request(requsetCode, isCheckNetwork, this);
    }

    public void cancelRequest() {
        mAsyncTaskManager.cancelRequest();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {


        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {


    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        // Failure states other than these three produce no message.
        switch (state) {
            case AsyncTaskManager.REQUEST_ERROR_CODE:
                NToast.shortToast(mContext, "发送网络请求失败");
                break;
            case AsyncTaskManager.HTTP_NULL_CODE:
                NToast.shortToast(mContext, "网络不可用");
                break;
            case AsyncTaskManager.HTTP_ERROR_CODE:
                NToast.shortToast(mContext, "网络有问题");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Restarts this activity with its own intent; transitions are overridden before and after
     * finish, and the no-animation flag is added, so the reload shows no animation.
     */
    protected void reLoad() {
        Intent intent = this.getIntent();
        this.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        this.overridePendingTransition(0, 0);
        startActivity(intent);
    }


    public void setHeadVisibility() {

        // 60 * 1000 = 60000 ms countdown.
        mDownTimer.startDown(60 * 1000);
        mDownTimer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

                // Each tick shows the remaining milliseconds as a toast, writes them into
                // tv_ordertime and logs them.
                Toast.makeText(getApplicationContext(), "millisUntilFinished" + millisUntilFinished, Toast.LENGTH_SHORT).show();
                tv_ordertime.setText(String.valueOf(millisUntilFinished));
                Log.e("TAG", "图片返回的地址_  " + millisUntilFinished);

            }

            @Override
            public void onFinish() {
                // When the countdown ends, the panel is hidden.
                ll_location_set.setVisibility(View.GONE);
            }
        });

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.translate_test);
        ll_location_set.setVisibility(View.VISIBLE);
        ll_location_set.startAnimation(animation);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every action, so this listener consumes the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取按下时的X,Y坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                // Parent bounds are cached, so a later change in parent size is not picked up.
                if (parentRight == 0) {
                    ViewGroup mParentView = (ViewGroup) ll_location_set.getParent(); //获取父容器
                    parentRight = mParentView.getRight(); //获取父容器右边界
                    parentBottom = mParentView.getBottom();
                }
                originalLeft = ll_location_set.getLeft();
                originalTop = ll_location_set.getTop();
                originalRight = ll_location_set.getRight();
                originalBottom = ll_location_set.getBottom();
                break;
            case MotionEvent.ACTION_UP:
                // On release the right edge decides the outcome. Both checks run, so a tap with no
                // drag hides the panel and also lays it out at its original bounds.
                int left = ll_location_set.getLeft();
                int up = ll_location_set.getTop();
                int rigth = ll_location_set.getRight();
                int bottom = ll_location_set.getBottom();
                if (rigth == originalRight) {
                    Toast.makeText(getApplicationContext(),"跳转到枪弹页面",Toast.LENGTH_SHORT).show();
                    ll_location_set.setVisibility(View.GONE);
                }
                // A panel dragged all the way to the screen edge is hidden; any other position
                // returns it to where the drag began.
                if (rigth == screenWidth) {
                    ll_location_set.setVisibility(View.GONE);
                } else if (rigth < screenWidth) {
                    ll_location_set.layout(originalLeft, originalTop, originalRight, originalBottom);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动中动态设置位置
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                // Delta since the last event; for example lastX 100 and moveX 130 give dx 30, so
                // both edges shift right by 30.
                int dx = moveX - lastX;
                int dy = moveY - lastY;
                int l = ll_location_set.getLeft() + dx;
                int b = ll_location_set.getBottom() + dy;
                int r = ll_location_set.getRight() + dx;
                int t = ll_location_set.getTop() + dy;

                // Clamping keeps the width fixed by recomputing the opposite edge.
                if (l < 0) {
                    l = 0;
                    r = l + ll_location_set.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + ll_location_set.getHeight();
                }
                // Example: parentRight 1080, width 300, computed r 1100 gives r 1080 and l 780.
                if (r > parentRight) {
                    r = parentRight;
                    l = r - ll_location_set.getWidth();
                }
                // only horizontal dragging to the right of the start position
                if (l > originalLeft) {
                    // Top and bottom come from the view's current bounds, so only the horizontal
                    // position changes.
                    ll_location_set.layout(l, ll_location_set.getTop(), r, ll_location_set.getBottom());
                }
                // Stores this event's position so the next delta is relative to it rather than to
                // the drag start.
                lastX = moveX;
                lastY = moveY;
                break;
            default:
                break;
        }
        return true;
    }

}
