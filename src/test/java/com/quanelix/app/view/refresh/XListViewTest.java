/*
 * Tests XListView with three data rows and its refresh header at list position 0. The listener
 * counts refreshes and loads, and the item listener keeps the last clicked position. drag sends a
 * down, two moves and an up, lays the list out again after each event and idles so animations
 * finish. The tests cover the tap-to-row mapping, pull-to-refresh past its threshold, and
 * load-more by footer click or by pulling up at the bottom.
 */
package com.quanelix.app.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanelix.app.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private final List<String> data = Arrays.asList("a", "b", "c");
	private XListView list;
	/**
	 * A clicked value of -1 means no item click has happened.
	 */
	private int refreshes, loads, clicked = -1;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> clicked = position);
		activity.setContentView(list);
		// Lays out once so that getChildAt returns rows before any test runs.
		layout();
	}

	private void layout() {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** Drags from y to y + dy in two moves and lets go. */
	private void drag(float y, float dy) {
		long t = SystemClock.uptimeMillis();
		// The moves go halfway and then all the way, and the up lands at the final y. A dy of 0
		// makes a plain tap.
		float[] ys = { y, y + dy / 2, y + dy, y + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
			// Laying out after each event applies the header's changing height to the row
			// positions.
			layout();
		}
		// One second is enough for the header or footer to animate back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int headerHeight() {
		return list.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	private String hint(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void headerIsPositionZeroSoATapOnRowOneIsDataZero() {
		// Child 1 is the first data row because child 0 is the header.
		TextView row = (TextView) list.getChildAt(1);
		assertEquals("a", row.getText().toString());
		drag(row.getTop() + row.getHeight() / 2, 0);
		assertEquals(1, clicked);
		// Subtracting the header's one position maps the clicked position to a data index.
		assertEquals("a", data.get(clicked - 1));
	}

	@Test
	public void pullPastHeaderThenReleaseRefreshesUntilStopRefresh() {
		// A 40 px pull falls short of refreshing, and the header collapses back to height 0.
		drag(100, 40);
		assertEquals(0, refreshes);
		assertEquals(0, headerHeight());

		// A 400 px pull passes the threshold. Releasing starts a refresh and is not taken as an
		// item click.
		drag(100, 400);
		assertEquals(1, refreshes);
		assertEquals(-1, clicked);
		assertEquals("正在刷新", hint(R.id.xlistview_header_hint_textview));

		// stopRefresh collapses the header and restores the pull hint.
		list.stopRefresh();
		assertEquals(0, headerHeight());
		assertEquals("下拉刷新", hint(R.id.xlistview_header_hint_textview));
	}

	@Test
	public void footerClickOrPullUpAtBottomLoadsMore() {
		View footer = list.findViewById(R.id.xlistview_footer_hint_textview);
		// Two clicks give only one load, because a click during an ongoing load does not start
		// another.
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);

		list.stopLoadMore();
		// Even with the footer hidden, pulling up at the bottom still loads, as loads reaching 2
		// shows.
		list.hideFooterView();
		assertEquals(View.GONE, footer.getVisibility());
		drag(300, -100);
		assertEquals(2, loads);
		assertEquals("正在加载", hint(R.id.xlistview_footer_hint_textview));

		list.stopLoadMore();
		// With pull loading turned off, the same pull up no longer calls onLoadMore.
		list.setPullLoadEnable(false);
		drag(300, -100);
		assertEquals(2, loads);
	}
}
