package com.quanelix.app.view.wheel;

/**
 * 滚轮开始滚动与滚动结束(已对齐到某一项)的监听
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
