package com.quanelix.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanelix.app.R;

/**
 * Banner: a pager over an endless adapter (page % pageCount is the picture), a row of dots
 * (indicatorView) marking the shown picture, and an optional auto-run to the next page. A touch
 * pauses the auto-run until the finger lifts.
 */
public class XViewPageSet extends FrameLayout {
	private ViewPager pager;
	public LinearLayout indicatorView;
	private int pageCount;
	private int interval;

	private Runnable autoRun = new Runnable() {
		@Override
		public void run() {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			postDelayed(this, interval);
		}
	};

	public XViewPageSet(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorView = new LinearLayout(context);
		addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** Number of pictures: one dot each. */
	public void setPageCount(int count) {
		pageCount = count;
		indicatorView.removeAllViews();
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size, size / 2, size);
			indicatorView.addView(dot, params);
		}
	}

	/** Starts on the first picture far enough in to swipe back a long way. */
	public void setAdapter(PagerAdapter adapter) {
		pager.setAdapter(adapter);
		int start = pageCount > 0 && adapter.getCount() > pageCount * 2000 ? pageCount * 1000 : 0;
		pager.setCurrentItem(start, false);
		showDot(start);
	}

	/** Turns to the next page every intervalMs ms (a new call replaces the old one). */
	public void setStartAutoRun(int intervalMs) {
		interval = intervalMs;
		removeCallbacks(autoRun);
		postDelayed(autoRun, interval);
	}

	private void showDot(int position) {
		for (int i = 0; i < pageCount; i++) {
			((ImageView) indicatorView.getChildAt(i)).setImageResource(
					i == position % pageCount ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (interval > 0) {
			removeCallbacks(autoRun);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				postDelayed(autoRun, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
