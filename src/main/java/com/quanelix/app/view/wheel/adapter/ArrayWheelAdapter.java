package com.quanelix.app.view.wheel.adapter;

import android.content.Context;

/**
 * 以数组为数据源的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
