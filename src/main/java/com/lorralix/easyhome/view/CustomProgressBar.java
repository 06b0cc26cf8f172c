/*
 * A ring slider for one value. onSizeChanged sizes the ring and the arc bounds. onDraw draws the
 * track, an arc from the top and a thumb at the arc's end. Touches turn the finger's angle into a
 * value, reported to CustomProgressBarListener while dragging and once more on release.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorralix.easyhome.interfaces.CustomProgressBarListener;

/** 圆环进度条 0-100: 从顶部顺时针, 沿着圆环拖动改变数值 */
public class CustomProgressBar extends View {

	private Paint trackPaint, progressPaint, thumbPaint;
	private int currentValue;
	private float ringWidth, ringRadius;
	private RectF oval = new RectF();
	private CustomProgressBarListener mListener;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(0x55FFFFFF);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.WHITE);
		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setColor(Color.WHITE);
	}

	public void setListener(CustomProgressBarListener mListener) {
		this.mListener = mListener;
	}

	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float r = Math.min(w, h) / 2f;
		ringWidth = r / 10;
		// The ring is a tenth of the half-size and is inset by that width, so the thumb of radius
		// ringWidth just fits inside the view.
		ringRadius = r - ringWidth;
		trackPaint.setStrokeWidth(ringWidth);
		progressPaint.setStrokeWidth(ringWidth);
		oval.set(w / 2f - ringRadius, h / 2f - ringRadius, w / 2f + ringRadius, h / 2f + ringRadius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, ringRadius, trackPaint);
		// E.g. value 25 gives a 90 degree sweep from -90, which puts the thumb at three o'clock.
		float sweep = currentValue * 360 / 100f;
		canvas.drawArc(oval, -90, sweep, false, progressPaint);
		double rad = Math.toRadians(sweep - 90);
		canvas.drawCircle(cx + (float) (ringRadius * Math.cos(rad)), cy + (float) (ringRadius * Math.sin(rad)),
				ringWidth, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只响应圆环附近的按下
			double d = Math.sqrt(x * x + y * y);
			// Accepts presses within twice ringWidth of the ring's centre line.
			if (Math.abs(d - ringRadius) > ringWidth * 2) {
				return false;
			}
			getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
			// 从顶部顺时针的角度
			double angle = (Math.toDegrees(Math.atan2(y, x)) + 450) % 360;
			int value = (int) Math.round(angle * 100 / 360);
			// 拖过顶部时停在 0 或 100, 不跳到另一头
			if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(value - currentValue) > 50) {
				value = currentValue > 50 ? 100 : 0;
			}
			currentValue = value;
			invalidate();
			// Reports every change, including the press itself; the listener must be set first.
			mListener.didCustomProgressBarValueChanged(this, currentValue);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mListener.didCustomProgressBarValueStopChanged(this, currentValue);
			break;
		}
		return true;
	}
}
