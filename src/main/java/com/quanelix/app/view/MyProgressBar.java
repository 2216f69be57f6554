/*
 * A horizontal progress bar that draws the integer percentage centred over the bar, after the bar
 * itself is drawn.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，中间写出百分比（任务进度0～100）
 */
public class MyProgressBar extends ProgressBar {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mPaint.setColor(Color.BLACK);
		// The 12sp text size is converted to pixels with scaledDensity, so it follows the user's
		// font scale.
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer arithmetic truncates. Progress 37 of a max of 80 gives 3700 / 80 = 46, shown as
		// "46%".
		String text = getProgress() * 100 / getMax() + "%";
		float x = (getWidth() - mPaint.measureText(text)) / 2;
		// ascent is negative, so subtracting both ascent and descent centres the text's height
		// vertically.
		float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		canvas.drawText(text, x, y, mPaint);
	}
}
