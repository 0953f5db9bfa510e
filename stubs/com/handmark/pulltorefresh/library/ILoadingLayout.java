// A small working replacement for PullToRefresh's loading-layout texts
// (com.handmark.pulltorefresh.library.ILoadingLayout), written from the callers, not recalled from the maker's
// code: the labels one end of a PullToRefreshBase shows while pulled, ready to release and refreshing, and a
// "last updated" line.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setLastUpdatedLabel(CharSequence label);
}
