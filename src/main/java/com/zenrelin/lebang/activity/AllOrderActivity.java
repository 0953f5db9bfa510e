/*
 * Shows two task lists as swipeable pages under a tab strip, received tasks first and sent tasks
 * second. The pages are built once and handed with their titles to AllOrderAdapter, and the
 * indicator is bound after the adapter is set.
 */
package com.zenrelin.lebang.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.adapter.AllOrderAdapter;
import com.zenrelin.lebang.pager.Base_Pager;
import com.zenrelin.lebang.pager.BillOrderPager;
import com.zenrelin.lebang.pager.ConnectOrderPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 派单列表
 */
public class AllOrderActivity extends BaseActivity {
	private TabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;
	private String[] title;
	private ArrayList<Base_Pager> pagers = new ArrayList<Base_Pager>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allorder);
		
		mTabPageIndicator = (TabPageIndicator)findViewById(R.id.indicator_main_egdd);
		mViewPager = (ViewPager)findViewById(R.id.main_viewpager);
		
		// Titles pair with pages by index, so their order must match the add order below.
		title = new String[]{"已接任务","已发任务"};

		Base_Pager connectOrderPager = new ConnectOrderPager(this);
		pagers.add(connectOrderPager);
		Base_Pager billOrderPager = new BillOrderPager(this);
		pagers.add(billOrderPager);
		
		mViewPager.setAdapter(new AllOrderAdapter(title,pagers));
		
		mTabPageIndicator.setViewPager(mViewPager);
		
		mViewPager.setCurrentItem(0);
		// ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
		mViewPager.setOffscreenPageLimit(0);
	}
}
