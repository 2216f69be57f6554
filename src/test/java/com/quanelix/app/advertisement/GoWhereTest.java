/*
 * Drives GoWhereActivity against ShopServer: a top banner, a radio group of tags, a weather pager
 * whose pages pick the day (today, tomorrow, and a preview of later ads), a two-column feed and a
 * recommendation pager. Each test reshapes server.store tables or wraps a route handler, builds
 * the activity, and waits for the asynchronous loads before asserting. locate gives the app a GPS
 * fix, page finds a laid-out pager page by its text, and drag sends touch sequences to
 * refresh_view to refresh or to load the next page.
 */
package com.quanelix.app.advertisement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.shop.AdvertWebActivity;
import com.quanelix.app.view.MyViewPager;
import com.quanelix.app.view.XViewPageSet;

import com.quanelix.stub.ShopServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GoWhereTest extends ServerCase {

	/** Sets the device's location (at the first seed shop) the way the AMap stand-in reads it. */
	static void locate() {
		// These coordinates are those of the first seed shop, so its ad shows 0m; idling the main
		// looper delivers the simulated fix to listeners there.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2352);
		fix.setLongitude(121.48);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View parent, int id) {
		// Throws NullPointerException if the id is absent and ClassCastException if the view is
		// not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void todayWhereToGoShowsAdsTagsWeatherFeedByTagAndDayAndRecommendations() throws Exception {
		// Ten copies of the fifth seed ad (ids 100 to 109, same tag) give that tag eleven ads with
		// the original, one more than a feed page holds.
		List<JsonObject> ads = server.store.table("ads");
		for (int i = 0; i < 10; i++) {
			JsonObject ad = ads.get(4).deepCopy();
			ad.addProperty("id", 100 + i);
			ad.addProperty("theme", "亲子活动" + i);
			ads.add(ad);
		}
		locate();
		GoWhereActivity activity = Robolectric.buildActivity(GoWhereActivity.class).setup().get();
		LinearLayout left = (LinearLayout) activity.findViewById(R.id.left);
		LinearLayout right = (LinearLayout) activity.findViewById(R.id.right);
		RadioGroup tags = (RadioGroup) activity.findViewById(R.id.today_where_radiogroup);
		MyViewPager weather = (MyViewPager) activity.findViewById(R.id.today_where_weather);
		MyViewPager tuijian = (MyViewPager) activity.findViewById(R.id.today_where_tuijianviewpager);
		// Each part loads through its own request, so the test waits until the feed,
		// recommendations, weather and a two-dot banner indicator are all in place.
		waitFor(() -> left.getChildCount() == 1 && right.getChildCount() == 1 && tuijian.getAdapter() != null
				&& weather.getAdapter() != null && activity.today_gowhere_topviewpager.indicatorView.getChildCount() == 2);

		// four tags of five buttons, the first checked
		assertEquals("美食", ((RadioButton) tags.getChildAt(0)).getText().toString());
		assertEquals("休闲", ((RadioButton) tags.getChildAt(3)).getText().toString());
		// Only four tags exist, so the fifth button stays hidden.
		assertEquals(View.GONE, tags.getChildAt(4).getVisibility());
		// today's feed of the first tag, nearest first
		assertEquals("鲜果品鉴会", text(left.getChildAt(0), R.id.text_position));
		// This shows 0m because locate put the device at this ad's shop, while the right tile's
		// shop is 535 m away.
		assertEquals("0m", text(left.getChildAt(0), R.id.tv_distance));
		assertEquals("手擀面体验课", text(right.getChildAt(0), R.id.text_position));
		assertEquals("535m", text(right.getChildAt(0), R.id.tv_distance));
		// weather: today, tomorrow and the preview page
		assertEquals(3, weather.getAdapter().getCount());
		// page() is used because the pager creates and lays out its pages lazily.
		View today = page(weather, R.id.when_day, "今日");
		assertEquals(LocalDate.now().toString(), text(today, R.id.today_date));
		assertEquals("多云", text(today, R.id.today_dayTime));
		assertEquals("25°C / 18°C", text(today, R.id.today_temperature));
		assertEquals("小雨", text(page(weather, R.id.when_day, "明日"), R.id.today_dayTime));
		// recommendations of the tag, three a page
		assertEquals(1, tuijian.getAdapter().getCount());
		View cards = page(tuijian, R.id.text_position, "新店开业");
		assertEquals("周末特惠", text(cards.findViewById(R.id.item_today_where_tuijian_two), R.id.text_position));

		// the preview page lists what starts later
		weather.setCurrentItem(2);
		waitFor(() -> left.getChildCount() == 1 && "夏日冰饮节".equals(text(left.getChildAt(0), R.id.text_position)));
		assertEquals(0, right.getChildCount());

		// another tag, picked on the preview page: every feed request asks for that tag (today),
		// ten a page, the rest on pulling up
		Field acts = ShopServer.class.getDeclaredField("acts");
		acts.setAccessible(true);
		ShopServer.Act feed = ((Map<String, ShopServer.Act>) acts.get(server)).get("solrsearch/search_list");
		List<String> asked = new CopyOnWriteArrayList<String>();
		server.on("solrsearch/search_list", req -> {
			asked.add(req.str("tag_id"));
			return feed.handle(req);
		});
		// Choosing the second tag sends three feed requests, each with tag_id 2.
		tags.getChildAt(1).performClick();
		waitFor(() -> asked.size() == 3);
		assertEquals(Arrays.asList("2", "2", "2"), asked);
		waitFor(() -> left.getChildCount() + right.getChildCount() == 10);
		// Ten of the eleven ads fill the first page, and pulling up fetches the eleventh, which
		// becomes the sixth tile of the left column.
		pullUp(activity);
		waitFor(() -> left.getChildCount() + right.getChildCount() == 11);
		assertEquals("亲子活动9", text(left.getChildAt(5), R.id.text_position));

		// a tile opens its ad page
		left.getChildAt(0).performClick();
		// The first left tile is the original seed ad, id 5, whose id and theme travel as extras.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdvertWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("5", web.getStringExtra("ad_id"));
		assertEquals("亲子手工课", web.getStringExtra("theme"));
	}

	@Test
	public void afterARefreshTheNextTagChoiceLoadsItsFeed() throws Exception {
		locate();
		GoWhereActivity activity = Robolectric.buildActivity(GoWhereActivity.class).setup().get();
		LinearLayout left = (LinearLayout) activity.findViewById(R.id.left);
		RadioGroup tags = (RadioGroup) activity.findViewById(R.id.today_where_radiogroup);
		waitFor(() -> left.getChildCount() > 0 && ((RadioButton) tags.getChildAt(0)).isChecked());
		// the refresh reloads the tags (one renamed meanwhile) while the first is still checked
		JsonObject leisure = server.store.table("ad_tags").get(3);
		leisure.addProperty("tag_name", "户外");
		try {
			pullDown(activity);
			// The new name on the fourth button proves the tags were fetched again.
			waitFor(() -> "户外".equals(((RadioButton) tags.getChildAt(3)).getText().toString()));
		} finally {
			leisure.addProperty("tag_name", "休闲");
		}
		tags.getChildAt(1).performClick();
		// The second tag's feed leads with ad 5, so this tile shows the click loaded it.
		waitFor(() -> left.getChildCount() > 0 && "亲子手工课".equals(text(left.getChildAt(0), R.id.text_position)));
	}

	@Test
	public void anotherDayShowsItsFeedFromItsFirstPage() throws Exception {
		// twelve ads of the fourth tag today, the first of them tomorrow too
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		List<JsonObject> ads = server.store.table("ads");
		for (int i = 0; i < 12; i++) {
			JsonObject ad = ads.get(2).deepCopy();
			ad.addProperty("id", 200 + i);
			ad.addProperty("tag_id", 4);
			ad.addProperty("theme", i == 0 ? "两日游" : "一日游" + i);
			ad.addProperty("end_time", i == 0 ? ad.get("end_time").getAsLong() : today + 3600);
			ads.add(ad);
		}
		locate();
		GoWhereActivity activity = Robolectric.buildActivity(GoWhereActivity.class).setup().get();
		LinearLayout left = (LinearLayout) activity.findViewById(R.id.left);
		LinearLayout right = (LinearLayout) activity.findViewById(R.id.right);
		MyViewPager weather = (MyViewPager) activity.findViewById(R.id.today_where_weather);
		waitFor(() -> left.getChildCount() > 0 && weather.getAdapter() != null);
		((RadioGroup) activity.findViewById(R.id.today_where_radiogroup)).getChildAt(3).performClick();
		// Twelve ads need two pages: ten first, then two more on pulling up.
		waitFor(() -> left.getChildCount() + right.getChildCount() == 10);
		pullUp(activity);
		waitFor(() -> left.getChildCount() + right.getChildCount() == 12);
		weather.setCurrentItem(1);
		// Tomorrow's page must hold only the two-day ad, loaded from page one rather than
		// continuing from page two of today.
		waitFor(() -> left.getChildCount() == 1 && right.getChildCount() == 0);
		assertEquals("两日游", text(left.getChildAt(0), R.id.text_position));
	}

	@Test
	public void beforeALocationFixTheFeedStillLoadsForEachDay() throws Exception {
		// No locate call here, so the feed and the preview page load without a fix.
		GoWhereActivity activity = Robolectric.buildActivity(GoWhereActivity.class).setup().get();
		LinearLayout left = (LinearLayout) activity.findViewById(R.id.left);
		MyViewPager weather = (MyViewPager) activity.findViewById(R.id.today_where_weather);
		waitFor(() -> left.getChildCount() > 0 && weather.getAdapter() != null);
		weather.setCurrentItem(2);
		waitFor(() -> left.getChildCount() == 1 && "夏日冰饮节".equals(text(left.getChildAt(0), R.id.text_position)));
	}

	@Test
	public void theTopBannerKeepsOnlyThePagesBesideTheShownOne() throws Exception {
		locate();
		GoWhereActivity activity = Robolectric.buildActivity(GoWhereActivity.class).setup().get();
		XViewPageSet banner = activity.today_gowhere_topviewpager;
		waitFor(() -> banner.indicatorView.getChildCount() == 2);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		// Six jumps without animation, each followed by 100 ms of looper time; the assertion then
		// expects only the shown page and its two neighbours as children.
		for (int i = 0; i < 6; i++) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(3, pager.getChildCount());
	}

	/** The pager's page whose view of that id shows that text, once laid out. */
	static View page(ViewGroup pager, int id, String text) throws Exception {
		// A one-element array, because the lambda can capture only effectively final locals; when
		// several pages match, the last one wins.
		View[] found = new View[1];
		waitFor(() -> {
			// Advancing the clock 20 ms each round lets the pager finish layout and scrolling
			// before its children are checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (text.equals(text(pager.getChildAt(i), id))) {
					found[0] = pager.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Scrolls to the top and drags the content down past the header, then waits for the refresh. */
	private static void pullDown(GoWhereActivity activity) {
		// From the top, the finger moves from y 100 to 400, a 300 px pull; two seconds of looper
		// time cover the refresh.
		drag(activity, 0, new float[] {100, 200, 400, 400}, Duration.ofSeconds(2));
	}

	/** Scrolls to the end and drags the content up past the footer. */
	private static void pullUp(GoWhereActivity activity) {
		// The offset of 100000 reaches the end of the content; the finger then moves up from y 400
		// to 100.
		drag(activity, 100000, new float[] {400, 300, 100, 100}, Duration.ofSeconds(1));
	}

	/**
	 * All four events share t as down and event time and x 100, and ACTION_UP repeats the last y.
	 * Idling for wait advances the virtual clock so posted animations and callbacks run.
	 */
	private static void drag(GoWhereActivity activity, int scrollY, float[] ys, Duration wait) {
		activity.findViewById(R.id.today_where_pullablescrollview).scrollTo(0, scrollY);
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(wait);
	}
}
