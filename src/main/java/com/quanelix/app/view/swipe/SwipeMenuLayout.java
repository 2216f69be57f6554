package com.quanelix.app.view.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView的一行：左边是适配器给的内容，右边紧跟菜单；向左滑开时整行左移菜单的宽度。
 */
class SwipeMenuLayout extends FrameLayout {

	private View content;
	final LinearLayout menuView;
	int position;

	SwipeMenuLayout(Context context, final SwipeMenu menu, final SwipeMenuListView listView) {
		super(context);
		menuView = new LinearLayout(context);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			SwipeMenuItem item = items.get(i);
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(item.getBackground());
			tv.setText(item.getTitle());
			tv.setTextColor(item.getTitleColor());
			tv.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
					listView.onMenuItemClick(position, menu, index);
				}
			});
			menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	View getContent() {
		return content;
	}

	void setContent(View view) {
		if (view == content)
			return;
		if (content != null)
			removeView(content);
		content = view;
		addView(view, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		content.layout(0, 0, w, content.getMeasuredHeight());
		menuView.layout(w, 0, w + menuView.getMeasuredWidth(), b - t);
	}

	/** 菜单露出x像素（限制在0到菜单宽度之间） */
	void scrollMenu(int x) {
		scrollTo(Math.max(0, Math.min(x, menuView.getWidth())), 0);
	}

	/** 露出过半就全打开，否则关上；返回是否打开 */
	boolean settle() {
		boolean open = getScrollX() * 2 > menuView.getWidth();
		scrollMenu(open ? menuView.getWidth() : 0);
		return open;
	}

	void close() {
		scrollTo(0, 0);
	}
}
