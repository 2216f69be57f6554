package com.quanelix.app.view.swipe;

/**
 * 给每一行建出侧滑菜单的菜单项
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
