/*
 * A ScrollView that reports its vertical scroll offset to a listener while touched and while it
 * keeps moving after release. Each touch event sends the current offset. On ACTION_UP, a Handler
 * polls getScrollY first after 20 ms and then every 5 ms while the offset keeps changing, and it
 * stops once two reads match.
 */
package com.zenrelin.lebang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FloatScrollView extends ScrollView {
	
	private OnScrollListener onScrollListener;
	private int lastScrollY;
	/**
	 * Example: lastScrollY is 300 at release, and later reads give 340, 360 and 360. The first two
	 * differ, so each reposts. The last matches, so polling stops. The listener receives 340, 360
	 * and 360.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();	
			if(lastScrollY != scrollY){
				lastScrollY = scrollY;
				handler.sendMessageDelayed( handler.obtainMessage(), 5);
			}
		    if(onScrollListener != null){		    	
		    	onScrollListener.onScroll(scrollY);
		    }
		}
		
	};

	public FloatScrollView(Context context) {
		super(context, null);
	}
	
	public FloatScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(onScrollListener != null){			
			// lastScrollY is refreshed only when a listener is set, and the polling in the handler
			// compares against it.
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:		
			handler.sendMessageDelayed( handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public interface OnScrollListener{
		public void onWindowFocusChanged(boolean hasFocus);
		public void onScroll(int scrollY);		
	}

}
