package com.quanelix.app.view.wheel.adapter;

/**
 * 滚轮的数据源：项数与每一项显示的文字
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
