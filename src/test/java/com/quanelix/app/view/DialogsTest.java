/*
 * Tests for custom views. Two dialog builders must route each button to its own listener. The
 * XViewPageSet banner must advance on a timer with its dot following. ImageCycleView must build
 * one child per image. MyViewPager must report scroll offsets relative to its current page. The
 * record helper logs the listener name plus the button code and the dialog it was given.
 * EndlessAdapter supplies pagers with an effectively unbounded page count.
 */
package com.quanelix.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogsTest extends ServerCase {

	/**
	 * Grows in click order over the whole test, so index 2 is the third click.
	 */
	private final List<String> calls = new ArrayList<String>();
	private Object lastDialog;

	/**
	 * Returns a listener that appends its name plus the button code. With the framework's codes
	 * BUTTON_NEGATIVE -2 and BUTTON_POSITIVE -1, this gives "no-2" and "ok-1".
	 */
	private DialogInterface.OnClickListener record(final String name) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				calls.add(name + which);
				lastDialog = dialog;
			}
		};
	}

	@Test
	public void builderButtonsCallTheirOwnListenerWithTheDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomDialogdelete.Builder builder = new CustomDialogdelete.Builder(activity);
		builder.setTitle("是否取消订单");
		builder.setPositiveButton("确定", record("ok"));
		builder.setNegativeButton("取消", record("no"));
		Dialog dialog = builder.create();
		dialog.show();
		assertEquals("是否取消订单", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.dialog_negative).performClick();
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertEquals("[no" + DialogInterface.BUTTON_NEGATIVE + ", ok" + DialogInterface.BUTTON_POSITIVE + "]",
				calls.toString());
		// The listener receives the dialog that the builder created.
		assertSame(dialog, lastDialog);

		DetermineDialog.Builder one = new DetermineDialog.Builder(activity);
		one.setTitle("取消订单成功");
		one.setPositiveButton("我知道了", record("known"));
		Dialog notice = one.create();
		notice.show();
		// DetermineDialog shows only the positive button.
		assertEquals(View.GONE, notice.findViewById(R.id.dialog_negative).getVisibility());
		notice.findViewById(R.id.dialog_positive).performClick();
		assertEquals("known" + DialogInterface.BUTTON_POSITIVE, calls.get(2));
		assertSame(notice, lastDialog);
	}

	@Test
	public void bannerAutoRunsAndItsDotFollows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XViewPageSet banner = new XViewPageSet(activity, null);
		activity.setContentView(banner);
		// Three pages against an adapter count of Integer.MAX_VALUE, so the dots cycle modulo 3.
		banner.setPageCount(3);
		banner.setAdapter(new EndlessAdapter());
		assertEquals(0, focusedDot(banner));
		// Each 3000 ms idle advances one page, so the focused dot goes 1, 2, then wraps to 0.
		banner.setStartAutoRun(3000);
		int[] seen = new int[3];
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			seen[i] = focusedDot(banner);
		}
		assertEquals("[1, 2, 0]", Arrays.toString(seen));
	}

	@Test
	public void bannerMadeInCodeTakesItsImages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageCycleView banner = new ImageCycleView(activity);
		banner.setImageResources(new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg")), null, false);
		// Two image URLs give two children in the viewGroup.
		assertEquals(2, ((ViewGroup) banner.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void pagerReportsOffsetFromCurrentPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyViewPager pager = new MyViewPager(activity);
		final int[] got = new int[2];
		pager.setOnScrollXListener(new MyViewPager.OnScrollXListener() {
			@Override
			public void onScrollXChanged(int page, int offsex) {
				got[0] = page;
				got[1] = offsex;
			}
		});
		pager.setAdapter(new EndlessAdapter());
		// At a width of 100 px, page 5 starts at scrollX 500. Scrolling to 530 reports offset 30,
		// and scrolling to 480 reports -20 on the same page 5.
		pager.setNewCurrentItem(5);
		pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 100, 50);
		pager.scrollTo(530, 0);
		assertEquals(5, got[0]);
		assertEquals(30, got[1]);
		pager.scrollTo(480, 0);
		assertEquals(-20, got[1]);
	}

	/**
	 * Finds the dot whose drawable was made from banner_dian_focus. Returns -1 when no dot is
	 * focused.
	 */
	private static int focusedDot(XViewPageSet banner) {
		for (int i = 0; i < banner.indicatorView.getChildCount(); i++) {
			ImageView dot = (ImageView) banner.indicatorView.getChildAt(i);
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.banner_dian_focus) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A count of Integer.MAX_VALUE keeps the pager from ever reaching an end. Each page is a blank
	 * View that is added on instantiate and removed on destroy.
	 */
	private static class EndlessAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = new View(container.getContext());
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
