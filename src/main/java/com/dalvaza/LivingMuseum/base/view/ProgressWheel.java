/*
 * Spinner that draws a faint full ring with a 90 degree arc over it and moves the arc 10 degrees
 * per frame. Each onDraw schedules the next redraw, so it keeps animating as long as it is drawn.
 */
package com.dalvaza.LivingMuseum.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈进度：一圈底环和一段转动的进度条
 */
public class ProgressWheel extends View {
	private static final int BAR_LENGTH = 90;
	private static final int STEP = 10;
	/**
	 * Milliseconds between frames; a full turn of 36 steps takes about 0.6 s.
	 */
	private static final int FRAME_DELAY = 16;

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	/**
	 * Colours are ARGB; the rim's alpha of 0x33 makes it mostly transparent.
	 */
	private int barColor = 0xFFE8453C;
	private int rimColor = 0x33000000;
	private int angle = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float width = 4 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = rimPaint.getStrokeWidth();
		// Insetting by the stroke width keeps the stroke, which is centred on the oval edge,
		// inside the view.
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		rimPaint.setColor(rimColor);
		barPaint.setColor(barColor);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// Subtracting 90 starts the arc at the top, since canvas angle 0 points right.
		canvas.drawArc(bounds, angle - 90, BAR_LENGTH, false, barPaint);
		// Keeps the angle within 0 to 350, e.g. 350 + 10 becomes 0.
		angle = (angle + STEP) % 360;
		postInvalidateDelayed(FRAME_DELAY);
	}

	public int getBarColor() {
		return barColor;
	}

	/**
	 * Setters invalidate so a new colour shows on the next frame.
	 */
	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		invalidate();
	}
}
