// A small working replacement for PullToRefresh's loading layout (the view behind ILoadingLayout), written from
// the callers, not recalled from the maker's code. A row at one end of the list: a spinner, the label of the
// current state and the "last updated" line; collapsed to no height while the list is at rest.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ProgressBar spinner;
    private final TextView label;
    private final TextView lastUpdated;
    private CharSequence pullLabel = "";
    private CharSequence releaseLabel = "";
    private CharSequence refreshingLabel = "";

    LoadingLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(spinner);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        lastUpdated = new TextView(context);
        lastUpdated.setVisibility(GONE);
        texts.addView(label);
        texts.addView(lastUpdated);
        addView(texts);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
        lastUpdated.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Opened by the given height while pulled; the label says whether letting go would refresh. */
    void pulled(int height, boolean release) {
        spinner.setVisibility(GONE);
        label.setText(release ? releaseLabel : pullLabel);
        setHeight(height);
    }

    void refreshing() {
        spinner.setVisibility(VISIBLE);
        label.setText(refreshingLabel);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void reset() {
        setHeight(0);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}
