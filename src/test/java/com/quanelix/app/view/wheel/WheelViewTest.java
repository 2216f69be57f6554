/*
 * Tests WheelView with values 1 to 10 and seven visible items. A changed listener and a scrolling
 * listener record events in order. The tests cover setCurrentItem's rules for repeated,
 * out-of-range and cyclic indexes, and a touch drag that scrolls and then snaps to a whole item.
 */
package com.quanelix.app.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.quanelix.app.view.wheel.adapter.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 10));
		wheel.setVisibleItems(7);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				events.add(oldValue + "->" + newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView w) {
				events.add("started");
			}

			@Override
			public void onScrollingFinished(WheelView w) {
				events.add("finished@" + w.getCurrentItem());
			}
		});
		activity.setContentView(wheel);
		// Idles so layout and any posted work finish before the tests touch the wheel.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setCurrentItemNotifiesOldAndNewAndKeepsInRange() {
		// Setting the same index twice notifies only once.
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(10); // out of range, not cyclic: ignored
		assertEquals("[0->3]", events.toString());
		// In cyclic mode an index wraps modulo the 10 items, so 11 becomes 1.
		wheel.setCyclic(true);
		wheel.setCurrentItem(11); // cyclic: wraps to 1
		assertEquals(1, wheel.getCurrentItem());
		assertEquals("[0->3, 3->1]", events.toString());
	}

	@Test
	public void dragUpMovesToLaterItemsAndSnaps() {
		// an item is 18sp * 2.2 = 39px at this density; drag up by 88px, then hold still
		touch(MotionEvent.ACTION_DOWN, 0, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 180);
		touch(MotionEvent.ACTION_MOVE, 200, 140);
		touch(MotionEvent.ACTION_MOVE, 300, 112);
		// Holding still for 1000 ms before release leaves no fling speed, so the wheel only snaps.
		touch(MotionEvent.ACTION_MOVE, 1300, 112);
		touch(MotionEvent.ACTION_UP, 1400, 112);
		// Two seconds let the snap animation finish and send its finished event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// 88 px is about 2.26 items of 39 px, so the wheel snaps to item 2. Each item passed fires
		// one change.
		assertEquals("[started, 0->1, 1->2, finished@2]", events.toString());
	}

	private void touch(int action, long time, float y) {
		// Down time is 0 and the event time comes from the caller. Each event is recycled once it
		// has been dispatched.
		MotionEvent e = MotionEvent.obtain(0, time, action, 50, y, 0);
		wheel.dispatchTouchEvent(e);
		e.recycle();
	}
}
