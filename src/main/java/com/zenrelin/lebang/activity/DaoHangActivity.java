/*
 * Reads start and destination coordinates from the launching intent as strings and, once
 * navigation has initialised, asks for a walking route between them.
 */
package com.zenrelin.lebang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.zenrelin.lebang.R;

public class DaoHangActivity extends BasActivity   {

	private AMapNavi aMapNavi;
	private AMapNaviView mAmapAMapNaviView;
	private static final String TAG = "DaoHangActivity";

	private String qidian_jing,qidian_wei,fadanzhe_jing,fadanzhe_wei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dahang);

		Intent intent=getIntent();
		qidian_jing=intent.getStringExtra("qidian_jing");
		qidian_wei=intent.getStringExtra("qidian_wei");
		fadanzhe_jing=intent.getStringExtra("fadanzhe_jing");
		fadanzhe_wei=intent.getStringExtra("fadanzhe_wei");

		Log.e(TAG,qidian_jing);
		Log.e(TAG,qidian_wei);
		Log.e(TAG,fadanzhe_jing);
		Log.e(TAG, fadanzhe_wei);
		//获取地图控件引用
		mAMapNaviView = (AMapNaviView) findViewById(R.id.standernavimap);
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);
	}


	/**
	 * NaviLatLng takes latitude then longitude, so each _wei extra goes first and each _jing extra
	 * second; Double.valueOf throws if an extra is missing or not a number, for example 116.39
	 * parses but an empty string does not.
	 */
	@Override
	public void onInitNaviSuccess() {
		//根据实际坐标  传入  开始位置和结束位置
		mAMapNavi.calculateWalkRoute(new NaviLatLng(Double.valueOf(qidian_wei), Double.valueOf(qidian_jing)), new NaviLatLng(Double.valueOf(fadanzhe_wei), Double.valueOf(fadanzhe_jing)));
	}

}
