/*
 * ImageView that fills the given width and derives its height from the drawable's aspect ratio,
 * unless there is no usable drawable or the parent fixes the height exactly.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流里的图片：宽度随列宽，高度按图片的宽高比算出（布局给定了确切高度时照给定的）
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer arithmetic keeps the ratio: a 400x300 drawable in a 720px column measures 720 by
		// 540.
		setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
	}
}
