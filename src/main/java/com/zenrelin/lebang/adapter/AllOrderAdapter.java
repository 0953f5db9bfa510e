/*
 * Feeds a ViewPager from a list of Base_Pager objects. Each page's rootView is attached and its
 * data loaded when the page is created, and removed when the page is destroyed. The titles array
 * supplies the tab labels.
 */
package com.zenrelin.lebang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelin.lebang.pager.Base_Pager;

import java.util.ArrayList;

/**
 * 订单页的 ViewPager 适配器：每页是一个 Base_Pager 的 rootView，标题给 TabPageIndicator
 */
public class AllOrderAdapter extends PagerAdapter {
    private String[] titles;
    private ArrayList<Base_Pager> pagers;

    public AllOrderAdapter(String[] titles, ArrayList<Base_Pager> pagers) {
        this.titles = titles;
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        // The page count comes from pagers alone, so titles needs at least as many entries or
        // getPageTitle indexes past its end.
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Base_Pager pager = pagers.get(position);
        container.addView(pager.rootView);
        // initData runs on every instantiation, so a page dropped by the ViewPager and later
        // re-created loads its data again.
        pager.initData();
        // Returning rootView as the page key lets isViewFromObject match by identity and lets
        // destroyItem cast it back to a View.
        return pager.rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
