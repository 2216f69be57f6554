/*
 * Pager adapter that shows one prebuilt view per page, adding it to the pager when the page is
 * created and removing it when the page is destroyed.
 */
package com.quanelix.app.advertisement;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 天气页（今日、明日、预告），每页一个已建好的View
 */
public class WeatherViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public WeatherViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// Count follows the list, so every position passed to instantiateItem is a valid index
		// into views.
		return views.size();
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
