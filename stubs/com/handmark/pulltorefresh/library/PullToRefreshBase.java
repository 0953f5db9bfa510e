// A small working replacement for PullToRefresh's base view (com.handmark.pulltorefresh.library.PullToRefreshBase),
// written from the callers, not recalled from the maker's code. A vertical LinearLayout holding the refreshable
// view, with a loading layout at its start and one at its end (placed by the subclass). Dragging down while
// the view is at its start (or, in Mode.BOTH, up while it is at its end) opens that loading layout; letting go
// past a threshold refreshes: the layout shows its refreshing label and the listener's onPullDownToRefresh /
// onPullUpToRefresh is called, until onRefreshComplete(). setRefreshing() starts a pull-down refresh from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled: the start only (the default) or both. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    final LoadingLayout headerLayout;
    final LoadingLayout footerLayout;
    private final T refreshableView;
    private final int touchSlop;
    private final int releaseHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    private float downY;
    private boolean pullingStart;
    private boolean pullingEnd;
    private int pulled;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that scrolls, with headerLayout at its start and footerLayout at its end. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Brings the end loading layout into sight while it is open. */
    protected abstract void showEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /** The labels of the start end (includeStart) or else of the end end. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? headerLayout : footerLayout;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes as a pull down released at the start does. */
    public void setRefreshing() {
        if (!refreshing) {
            startRefresh(true);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.reset();
        footerLayout.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullingStart = false;
                pullingEnd = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsPull(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pullingStart && !pullingEnd) {
                    startsPull(event);
                }
                if (pullingStart) {
                    pulled = Math.max(0, Math.round((event.getY() - downY) / 2));
                    headerLayout.pulled(pulled, pulled >= releaseHeight);
                } else if (pullingEnd) {
                    pulled = Math.max(0, Math.round((downY - event.getY()) / 2));
                    footerLayout.pulled(pulled, pulled >= releaseHeight);
                    showEnd();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pulled >= releaseHeight;
                boolean fromStart = pullingStart;
                boolean wasPulling = pullingStart || pullingEnd;
                pulled = 0;
                pullingStart = false;
                pullingEnd = false;
                if (wasPulling) {
                    if (release) {
                        startRefresh(fromStart);
                    } else {
                        headerLayout.reset();
                        footerLayout.reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Whether this drag, from where it went down, now pulls an end that is ready for it. */
    private boolean startsPull(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        float dy = event.getY() - downY;
        if (dy > touchSlop && isReadyForPullStart()) {
            pullingStart = true;
        } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
            pullingEnd = true;
        }
        return pullingStart || pullingEnd;
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        if (fromStart) {
            headerLayout.refreshing();
        } else {
            footerLayout.refreshing();
            showEnd();
        }
        if (onRefreshListener != null) {
            if (fromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
