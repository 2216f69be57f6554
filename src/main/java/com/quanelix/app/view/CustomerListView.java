/*
 * Adds nothing to NoScrollListView, whose measuring makes the list tall enough for all its rows.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索页的历史记录列表，和NoScrollListView一样撑开到所有行
 */
public class CustomerListView extends NoScrollListView {

	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
