/*
 * A SwipeRefreshLayout whose refresh interception can be switched off: while slidingable is false
 * it never intercepts, so every touch goes to its children.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
	/**
	 * Starts true, so the refresh gesture works by default.
	 */
	public boolean slidingable =  true;
	public MySwipeRefreshLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public MySwipeRefreshLayout(Context context) {
		super(context, null);
	}
	
	public void setSlidingable(boolean slidingable){
		this.slidingable =slidingable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(slidingable)
		return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

}
