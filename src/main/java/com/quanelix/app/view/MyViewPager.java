package com.quanelix.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that also reports how far the pages have slid from the current page
 * (ImageCycleView uses it for its parallax). MyViewPager.OnPageChangeListener is the inherited
 * ViewPager.OnPageChangeListener.
 */
public class MyViewPager extends ViewPager {
	private OnScrollXListener onScrollXListener;

	public interface OnScrollXListener {
		/** offsex: pixels slid from page, positive towards the next page. */
		void onScrollXChanged(int page, int offsex);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollXListener(OnScrollXListener listener) {
		onScrollXListener = listener;
	}

	/** Jumps to a page of a newly set adapter without the slide animation. */
	public void setNewCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int pageWidth = getWidth() + getPageMargin();
		// Skipped while the width is 0, before layout.
		if (onScrollXListener != null && pageWidth > 0) {
			int page = getCurrentItem();
			// Offset is scrollX minus the current page's left edge, with page width including the
			// margin. Example: width 1080, margin 0, page 2, scrollX 2500 gives 340. The long
			// product avoids int overflow.
			onScrollXListener.onScrollXChanged(page, (int) (l - (long) page * pageWidth));
		}
	}
}
