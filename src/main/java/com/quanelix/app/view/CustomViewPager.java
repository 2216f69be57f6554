/*
 * A ViewPager that ignores all touch input, so pages change only through setCurrentItem calls and
 * horizontal touches stay with the child views.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动翻页的ViewPager，只由页签调用setCurrentItem切换，
 * 页内的横向手势（如列表行的侧滑菜单）因此不会被它抢走
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here means it never takes a gesture away from its children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false also means it consumes none of the touches that reach it.
		return false;
	}
}
