/*
 * ScrollView that reports each new vertical scroll position to an optional listener and tells
 * PullToRefreshLayout when it sits at the top or bottom.
 */
package com.quanelix.app.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放在PullToRefreshLayout里的ScrollView：滚到顶可下拉，滚到底可上拉；滚动时把scrollY告诉监听者
 */
public class PullableScrollView extends ScrollView implements Pullable {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null)
			onScrollListener.onScroll(t);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// At the bottom once scrollY reaches child height minus view height, for example 1500 -
		// 800 = 700; with no child, pulling up is always allowed.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}
