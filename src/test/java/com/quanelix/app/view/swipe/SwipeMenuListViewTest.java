/*
 * Checks that swiping a SwipeMenuListView row left opens that row's menu by scrolling it 90 px,
 * while a neighbouring row stays shut. Clicking the second menu item must report the data position
 * and the item index, and must close the row again.
 */
package com.quanelix.app.view.swipe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

	@Test
	public void swipingRowOpensItsMenuAndItemClickReportsDataPositionAndIndex() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity, null);
		list.setMenuCreator(menu -> {
			// The first menu item is left at default settings. Only the second gets a width and a
			// title, and that is the item clicked below.
			menu.addMenuItem(new SwipeMenuItem(activity));
			SwipeMenuItem delete = new SwipeMenuItem(activity);
			delete.setWidth(90);
			delete.setTitle("删除");
			menu.addMenuItem(delete);
		});
		final int[] got = { -1, -1 };
		list.setOnMenuItemClickListener((position, menu, index) -> {
			got[0] = position;
			got[1] = index;
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		activity.setContentView(list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// list position 3 is data row 2 (position 0 is the refresh header)
		SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(3);
		// Events are sent at the row's vertical middle so they hit that row.
		float y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// The finger goes from x 400 to 250, a 150 px drag to the left, yet the row ends up
		// scrolled by 90.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 250, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 250, y, 0));
		assertEquals(90, row.getScrollX());
		// Only the swiped row opens.
		assertEquals(0, list.getChildAt(2).getScrollX());

		// Child 1 of the menu view is the "删除" item, index 1.
		row.menuView.getChildAt(1).performClick();
		// The report gives data position 2, list position 3 minus the header, not the list
		// position.
		assertEquals(2, got[0]);
		assertEquals(1, got[1]);
		// Clicking a menu item closes the row.
		assertEquals(0, row.getScrollX());
	}
}
