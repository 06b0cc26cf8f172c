/*
 * A swipe-to-reveal row in which a content view and a delete view sitting just to its right are
 * dragged sideways together by a ViewDragHelper, so sliding the content left uncovers the delete
 * view. onFinishInflate picks up the two children and their sizes, onMeasure and initLocation
 * place them closed, the drag callback keeps the pair edge to edge and snaps it open or closed on
 * release, and computeScroll drives the settle animation. Constents.homeCurrentView holds the row
 * last opened by a drag, so a press on another row closes that row first. Quick taps on a closed
 * row go to OnClickListener2 as 0 for the left half and 1 for the right half.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.customview.widget.ViewDragHelper;

import com.lorralix.easyhome.bean.Constents;

public class MySlidingRemoveView extends ViewGroup {

	/**
	 * Set from child 0 and child 1 in onFinishInflate, so the layout must supply both children,
	 * and child 0 must be a ViewGroup.
	 */
	public View content_tv;
	public View delete_tv;
	private int mcontent_height;
	private int mdelete_width;
	private int mdelete_height;
	private ViewDragHelper mvViewDragHelper;
	/**
	 * Selects how a tap on ACTION_UP is read, and while it is true onInterceptTouchEvent keeps the
	 * parent from intercepting.
	 */
	private boolean isDeleteOpend = false;
	private View childAt;
	private View childAt2;
	Context context;
	private OnClickListener2 mOnClickListener;
	/**
	 * Set by the horizontal clamp once a drag counts as real; onViewPositionChanged reads it and
	 * then clears it.
	 */
	public boolean isstart = false;
	/**
	 * Press position and time recorded in dispatchTouchEvent; a tap is under 15 px each way and
	 * under 500 ms.
	 */
	float downX, downY;
	long downTime;

	public MySlidingRemoveView(Context context) {
		this(context, null);
	}

	public MySlidingRemoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mvViewDragHelper = ViewDragHelper.create(this, new myCallBack());
	}

	/**
	 * continueSettling(true) moves the view that smoothSlideViewTo is animating, and redrawing
	 * continues while it reports more steps to come.
	 */
	@Override
	public void computeScroll() {
		invalidate();
		super.computeScroll();
		if (mvViewDragHelper.continueSettling(true)) {
			invalidate();
		}
	}

	private class myCallBack extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Either child can be grabbed; the other one follows through onViewPositionChanged.
			return child == content_tv || child == delete_tv;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			isstart = true;
			if (child == content_tv) {
				if (left > 0) {
					return 0;
				} else if (left < -mdelete_width) {
					return -mdelete_width;
				}
				// Positions within 20 px of closed clear isstart, so small jitters leave the
				// parent free to scroll.
				if (Math.abs(left) > 20) {

				} else {
					System.out.println("   \ufffd\u043c\ufffd\ufffd\u0623\ufffd\ufffd\ufffd");
					isstart = false;
				}
			} else if (child == delete_tv) {
				if (left > content_tv.getMeasuredWidth()) {
					return content_tv.getMeasuredWidth();
				} else if (left < content_tv.getMeasuredWidth()
						- delete_tv.getMeasuredWidth()) {
					return content_tv.getMeasuredWidth()
							- delete_tv.getMeasuredWidth();
				}
			}
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			if (isstart) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			isstart = false;
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			if (changedView == content_tv) {
				int delete_tv_left = content_tv.getMeasuredWidth() + left;
				int delete_tv_right = delete_tv_left
						+ delete_tv.getMeasuredWidth();
				int delete_tv_top = 0;
				int delete_tv_bottom = delete_tv.getMeasuredHeight();
				delete_tv.layout(delete_tv_left, delete_tv_top,
						delete_tv_right, delete_tv_bottom);
			} else if (changedView == delete_tv) {
				int content_tv_left = left - content_tv.getMeasuredWidth();
				int content_tv_right = content_tv_left
						+ content_tv.getMeasuredWidth();
				int content_tv_top = 0;
				int content_tv_bottom = content_tv.getMeasuredHeight();
				content_tv.layout(content_tv_left, content_tv_top,
						content_tv_right, content_tv_bottom);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);
			if (content_tv.getLeft() < (-delete_tv.getMeasuredWidth() / 2)) {
				openDeleteAnim();
				isDeleteOpend = true;
				// Only this path records the row as open, so openDeleteAnim called on its own
				// leaves the shared row unchanged.
				Constents.homeCurrentView = MySlidingRemoveView.this;
				isstart = true;
			} else {
				closeDeleteAnim();
				isstart = false;
				isDeleteOpend = false;
			}
		}

	}

	/**
	 * Slides content back to 0 and delete to contentWidth; invalidate starts computeScroll.
	 */
	public void closeDeleteAnim() {
		isDeleteOpend = false;
		isstart = false;
		mvViewDragHelper.smoothSlideViewTo(content_tv, 0, 0);
		mvViewDragHelper.smoothSlideViewTo(delete_tv,
				content_tv.getMeasuredWidth(), 0);
		invalidate();
	}

	public boolean isDeleteOpen() {
		return this.isDeleteOpend;
	}

	public void openDeleteAnim() {
		isDeleteOpend = true;
		mvViewDragHelper.smoothSlideViewTo(content_tv, -delete_tv.getMeasuredWidth(), 0);
		mvViewDragHelper.smoothSlideViewTo(delete_tv,
				content_tv.getMeasuredWidth() - delete_tv.getMeasuredWidth(), 0);
		invalidate(); 
	}

	public void setOnClickListener2(OnClickListener2 mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	public interface OnClickListener2 {
		void onClick(int position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (Constents.homeCurrentView != null
					&& Constents.homeCurrentView != this) {
				Constents.homeCurrentView.closeDeleteAnim();
			}
			downX = ev.getX();
			downY = ev.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			float xRemoved = ev.getX();
			float yRemoved = ev.getY();
			long deltaTime = System.currentTimeMillis() - downTime;
			// On an open row, a tap left of the delete view's edge (x < contentWidth -
			// deleteWidth) closes the row and consumes the event; a tap on the delete view goes on
			// to super.
			if (isDeleteOpend) {
				if ((Math.abs(downX - xRemoved) < 15)
						&& (Math.abs(downY - yRemoved) < 15) && deltaTime < 500) {
					System.out.println(xRemoved
							+ " \ufffd\ufffd "
							+ (content_tv.getMeasuredWidth() - delete_tv
									.getMeasuredWidth()) + "  "
							+ isDeleteOpend);
					if (xRemoved < (content_tv.getMeasuredWidth() - delete_tv
							.getMeasuredWidth()) && isDeleteOpend) {
						System.out.println("ddasdsz");
						isDeleteOpend = false;
						closeDeleteAnim();
						return true;
					}
				}
			} else {
				if ((Math.abs(downX - xRemoved) < 15)
						&& (Math.abs(downY - yRemoved) < 15) && deltaTime < 500) {
					// The tap is split at half the content width, so x 400 of 1080 reports 0; the
					// listener must already be set.
					if (xRemoved < (content_tv.getMeasuredWidth() / 2)) {
						System.out.println("zuobiande ");
						closeDeleteAnim();
						mOnClickListener.onClick(0);
						return true;
					} else {
						System.out.println("you bian de ");
						closeDeleteAnim();
						mOnClickListener.onClick(1);
						return true;
					}
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isDeleteOpend) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float downX = event.getX();
			float downY = event.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();

			// Measured against the press fields set in dispatchTouchEvent: dx 10 with dy 40 counts
			// as vertical and returns false.
			if (Math.abs(moveX - this.downX) < Math.abs(moveY - this.downY)) {
				return false;
			}
			break;
		}
		mvViewDragHelper.processTouchEvent(event);

		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content_tv = getChildAt(0);
		delete_tv = getChildAt(1);
		ViewGroup viewGroup = (ViewGroup) content_tv;
		childAt = viewGroup.getChildAt(0);
		childAt2 = viewGroup.getChildAt(1);
		mdelete_width = delete_tv.getLayoutParams().width;
		mdelete_height = delete_tv.getLayoutParams().height;
		mcontent_height = content_tv.getLayoutParams().height;
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		mdelete_height = (int) ((width / 2) * 0.618);
		mcontent_height = (int) ((width / 2) * 0.618);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int contentwidthMeasureSpec = widthMeasureSpec;
		int contentheightMeasureSpec = MeasureSpec.makeMeasureSpec(
				mcontent_height, MeasureSpec.EXACTLY);
		content_tv.measure(contentwidthMeasureSpec, contentheightMeasureSpec);
		int deletewidthMeasureSpec = MeasureSpec.makeMeasureSpec(mdelete_width,
				MeasureSpec.EXACTLY);
		int deleteheightMeasureSpec = MeasureSpec.makeMeasureSpec(
				mdelete_height, MeasureSpec.EXACTLY);
		delete_tv.measure(deletewidthMeasureSpec, deleteheightMeasureSpec);
		int leftLayoutWithMeasureSpec = widthMeasureSpec;
		int leftLayoutHeightMeasureSpec = heightMeasureSpec;
		int width = MeasureSpec.getSize(leftLayoutWithMeasureSpec);
		int height = mcontent_height;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		initLocation();
	}

	/**
	 * Content fills [0, contentWidth], and delete sits just past the right edge at [contentWidth,
	 * contentWidth + deleteWidth].
	 */
	public void initLocation() {
		int content_tv_left = 0;
		int content_tv_top = 0;
		int content_tv_right = content_tv.getMeasuredWidth() - content_tv_left;
		int content_tv_bottom = content_tv.getMeasuredHeight();
		content_tv.layout(content_tv_left, content_tv_top, content_tv_right,
				content_tv_bottom);
		int delete_tv_left = content_tv.getMeasuredWidth() - content_tv_left;
		int delete_tv_right = content_tv_right + delete_tv.getMeasuredWidth()
				- content_tv_left;
		int delete_tv_top = content_tv_top;
		int delete_tv_bottom = delete_tv.getMeasuredHeight();
		delete_tv.layout(delete_tv_left, delete_tv_top, delete_tv_right,
				delete_tv_bottom);
	}

	private void showLocation() {
		int x = delete_tv.getMeasuredWidth();
		int content_tv_left = 0 - x;
		int content_tv_top = 0;
		int content_tv_right = content_tv.getMeasuredWidth() - x;
		int content_tv_bottom = content_tv.getMeasuredHeight();
		content_tv.layout(content_tv_left, content_tv_top, content_tv_right,
				content_tv_bottom);
		int delete_tv_left = content_tv.getMeasuredWidth() - x;
		int delete_tv_right = content_tv_right + delete_tv.getMeasuredWidth()
				- x;
		int delete_tv_top = content_tv_top;
		int delete_tv_bottom = delete_tv.getMeasuredHeight();
		delete_tv.layout(delete_tv_left, delete_tv_top, delete_tv_right,
				delete_tv_bottom);
	}
}
