/*
 * Draws a colour swatch from three bitmaps. With colour 0 it shows the none image; otherwise it
 * tints the mask bitmap with the colour and draws the border over it.
 */
package com.lorralix.easyhome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.lorralix.easyhome.R;

public class CircleView extends View {

	private Bitmap mask, border, none;
	private Paint paint, filterPaint;
	/**
	 * Starts at 0, so the none image shows until a colour is set; Color.TRANSPARENT is also 0.
	 */
	int color;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mask = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.rf_running_color_mask);
		border = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.rf_running_color_border);
		none = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.rf_running_color_none);
		paint = new Paint();
		paint.setAntiAlias(true);
		filterPaint = new Paint();
		filterPaint.setAntiAlias(true);

	}

	public void setPaintColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (0 == color) {
			canvas.drawBitmap(none, 0, 0, paint);
		} else {
			// SRC_IN keeps the mask's alpha and replaces its pixels with the colour, so only the
			// mask's shape is filled.
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
					color, PorterDuff.Mode.SRC_IN);

			filterPaint.setColorFilter(colorFilter);

			// Bitmaps are drawn unscaled at the top-left; the border is drawn second so it sits on
			// top of the tint.
			canvas.drawBitmap(mask, 0, 0, filterPaint);
			canvas.drawBitmap(border, 0, 0, paint);
		}

	}
}
