/*
 * A colour ring the user drags around. The ring is a SweepGradient of 361 colours from colorAt,
 * whose meaning depends on the mode. A single angle field drives the thumb, the centre disk and
 * the callbacks. onSizeChanged sizes the ring and rebuilds the shader around the view centre, and
 * touches turn the finger position into an angle that is reported to the listener.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 色环取色: RGB 模式是色相环, CCT 模式是冷暖色环; 回调颜色和环上的角度 0-360 */
public class ColorPickerView extends View {

	private Paint ringPaint, centerPaint, thumbPaint;
	private boolean rgbMode = true;
	private int angle;// 0-360, RGB 模式=色相, CCT 模式 0=最暖 360=最冷
	private float ringWidth, ringRadius;
	private OnColorChangedListener mOnColorChangedListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		thumbPaint.setColor(Color.WHITE);
	}

	public void setOnColorChangedListener(OnColorChangedListener mOnColorChangedListener) {
		this.mOnColorChangedListener = mOnColorChangedListener;
	}

	public interface OnColorChangedListener {
		void onColorChanged(int color, int value);

		void onStopChange(int color, int value);
	}

	/** false = 冷暖色 (CCT) 模式 */
	public void setRGBMode(boolean rgbMode) {
		this.rgbMode = rgbMode;
		makeShader();
		invalidate();
	}

	/** 把指示点移到这个颜色在环上的位置 */
	public void setColor(int color) {
		if (rgbMode) {
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			// Rounding can give 360, which % 360 folds back to 0.
			angle = Math.round(hsv[0]) % 360;
		} else {
			// 找冷暖色表里最接近的颜色
			int best = Integer.MAX_VALUE;
			// Brute-force nearest match by squared RGB distance over all 361 entries, where ties
			// keep the lowest i. E.g. white matches cctColor(180) exactly, giving angle 180.
			for (int i = 0; i <= 360; i++) {
				int c = cctColor(360 - i);
				int dr = Color.red(c) - Color.red(color);
				int dg = Color.green(c) - Color.green(color);
				int db = Color.blue(c) - Color.blue(color);
				int d = dr * dr + dg * dg + db * db;
				if (d < best) {
					best = d;
					angle = i;
				}
			}
		}
		invalidate();
	}

	/** 冷暖色表: i = 0 冷白 ... 180 白 ... 360 暖黄 (和 SendWeekDataUtils.getCCTHue 同一张表) */
	static int cctColor(int i) {
		float r, g, b;
		// Two linear ramps that meet at white: i = 0 gives (155, 189, 199), 180 gives (255, 255,
		// 255) and 360 gives (236, 104, 0).
		if (i <= 180) {
			r = i * 0.5555556f + 155;
			g = i * 0.36666667f + 189;
			b = i * 0.31111112f + 199;
		} else {
			int j = i - 180;
			r = 255 - j * 0.10555556f;
			g = 255 - j * 0.8388889f;
			b = 255 - j * 1.4166666f;
		}
		return Color.rgb(Math.round(r), Math.round(g), Math.round(b));
	}

	private int colorAt(int angle) {
		if (rgbMode) {
			return Color.HSVToColor(new float[] { angle, 1f, 1f });
		}
		return cctColor(360 - angle);
	}

	private void makeShader() {
		int[] colors = new int[361];
		for (int i = 0; i <= 360; i++) {
			colors[i] = colorAt(i);
		}
		// SweepGradient starts on the positive x axis and runs clockwise on screen, which matches
		// the atan2 angles used for touch and the thumb. The centre depends on the current size,
		// so onSizeChanged rebuilds the shader.
		ringPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float r = Math.min(w, h) / 2f;
		ringWidth = r / 4;
		// Leaves room for half the ring stroke plus the thumb outline. E.g. a 400x300 view at
		// density 2 gives r 150, ringWidth 37.5 and ringRadius 150 - 18.75 - 4 = 127.25.
		ringRadius = r - ringWidth / 2 - thumbPaint.getStrokeWidth();
		ringPaint.setStrokeWidth(ringWidth);
		makeShader();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, ringRadius, ringPaint);
		// 中间显示选中的颜色
		centerPaint.setColor(colorAt(angle));
		canvas.drawCircle(cx, cy, ringRadius - ringWidth, centerPaint);
		// 指示点
		double rad = Math.toRadians(angle);
		canvas.drawCircle(cx + (float) (ringRadius * Math.cos(rad)), cy + (float) (ringRadius * Math.sin(rad)),
				ringWidth / 2, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只响应色环上的按下
			double d = Math.sqrt(x * x + y * y);
			// The accepted band is ringRadius plus or minus ringWidth, twice as wide as the drawn
			// ring.
			if (d < ringRadius - ringWidth || d > ringRadius + ringWidth) {
				return false;
			}
			// Keeps a scrolling parent from taking the drag; DOWN then falls through to MOVE, so
			// the press itself picks a colour.
			getParent().requestDisallowInterceptTouchEvent(true);
		case MotionEvent.ACTION_MOVE:
			// With y pointing down, a touch straight below the centre gives 90.
			angle = ((int) Math.round(Math.toDegrees(Math.atan2(y, x))) + 360) % 360;
			invalidate();
			// A listener must be set before the view is touched.
			mOnColorChangedListener.onColorChanged(colorAt(angle), angle);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOnColorChangedListener.onStopChange(colorAt(angle), angle);
			break;
		}
		return true;
	}
}
