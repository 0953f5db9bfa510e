/*
 * Holds a pager's host activity and root view; the constructor builds rootView by calling the
 * subclass's initView before subclass field initializers run.
 */
package com.zenrelin.lebang.pager;

import android.app.Activity;
import android.view.View;

public abstract class Base_Pager {

    //上下文环境
    public Activity activity;
    //各个页面View,在initView中初始化
    public View rootView;

    public Base_Pager(Activity activity) {
        this.activity = activity;
        rootView = initView();
    }

    /**
     * 初始化View
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public void initData() {
    }
}
