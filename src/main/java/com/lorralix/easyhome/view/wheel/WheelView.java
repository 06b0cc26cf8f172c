/*
 * A vertical picker drawn straight onto the canvas. It reads item text from a WheelViewAdapter and
 * keeps the selected index plus a pixel drag offset. The selected item is drawn in the middle,
 * with neighbours fading above and below. Dragging moves the selection one item per half-row of
 * offset, and OnWheelScrollListeners hear when a drag starts and ends.
 */
package com.lorralix.easyhome.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorralix.easyhome.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/** 滚轮选择器: 上下拖动选择, 中间一项为当前项 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	private float scrollingOffset;// 拖动中的偏移 (像素)
	private float lastY;
	private boolean isScrolling;
	private Paint textPaint, linePaint;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				getResources().getDisplayMetrics()));
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		// One row is twice the 22sp text size, the text plus an equal gap.
		itemHeight = (int) (textPaint.getTextSize() * 2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		// Layout is requested because the measured width depends on the longest item text.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的 index 不处理 */
	public void setCurrentItem(int index) {
		// Needs an adapter to be set already; scroll listeners are not told about this change.
		if (index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		if (viewAdapter != null) {
			for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
				textWidth = Math.max(textWidth, textPaint.measureText(viewAdapter.getItemText(i).toString()));
			}
		}
		int width = resolveSize((int) textWidth + itemHeight, widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		float centerY = getHeight() / 2f;
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
		// half is 3, so seven rows are drawn, one beyond each visible edge, so rows sliding in
		// during a drag are already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// 离中间越远越淡
			float fade = 1 - Math.abs(y - centerY) / (itemHeight * half);
			textPaint.setAlpha((int) (255 * Math.max(0.1f, fade)));
			// Subtracting the midpoint of ascent and descent centres the text vertically on y.
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y - textOffset, textPaint);
		}
		// 中间选中框
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// Dragging down makes the offset positive and moves to earlier items, and the loops
			// can step several items in one event. E.g. with itemHeight 100 and offset 130 at item
			// 4, one step gives item 3 and offset 30.
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半项就换到上一项/下一项
			while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
				currentItem--;
				scrollingOffset -= itemHeight;
			}
			while (scrollingOffset < -itemHeight / 2f && currentItem < viewAdapter.getItemsCount() - 1) {
				currentItem++;
				scrollingOffset += itemHeight;
			}
			// 两头不能再拉
			scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The offset resets without animation, so the wheel snaps to the current item;
			// finished is sent only if a MOVE started scrolling.
			scrollingOffset = 0;
			invalidate();
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}
}
