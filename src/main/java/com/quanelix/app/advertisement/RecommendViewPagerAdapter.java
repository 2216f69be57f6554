/*
 * Pager adapter that shows prebuilt page views, taking its page count from the constructor rather
 * than from the list size.
 */
package com.quanelix.app.advertisement;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 推荐活动的分页，每页三张卡片；count为页数
 */
public class RecommendViewPagerAdapter extends PagerAdapter {
	/**
	 * Must not exceed views.size(), because instantiateItem indexes the list by position and would
	 * throw past its end.
	 */
	private int count;
	private ArrayList<View> views;

	public RecommendViewPagerAdapter(int count, ArrayList<View> views) {
		this.count = count;
		this.views = views;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
