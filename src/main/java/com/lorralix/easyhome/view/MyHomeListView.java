/*
 * A ListView that asks its parent not to intercept any of its touches, and returns false for a
 * second finger's press so that only single-pointer gestures reach the list.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyHomeListView extends ListView {
	public MyHomeListView(Context context) {
		this(context, null);
	}
	
	public MyHomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This is called on every event, so the parent cannot take over a scroll partway through.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			return false;
		case MotionEvent.ACTION_DOWN:
			System.out.println("down");
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
	
}
