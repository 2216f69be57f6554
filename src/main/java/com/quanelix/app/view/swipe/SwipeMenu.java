package com.quanelix.app.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，菜单项按加入的顺序从左到右排列，序号从0开始
 */
public class SwipeMenu {

	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
