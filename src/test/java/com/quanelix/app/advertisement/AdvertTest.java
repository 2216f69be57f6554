/*
 * Exercises keyword search on AdvertActivity and AlaRecommendActivity against ShopServer, reading
 * the results from their left and right column layouts, and checks the text IntentUtil.getDistance
 * builds. The location comes from GoWhereTest.locate, and each check waits through waitFor because
 * replies arrive off the main thread.
 */
package com.quanelix.app.advertisement;

import static com.quanelix.app.advertisement.GoWhereTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.shop.AdvertWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvertTest extends ServerCase {

	private static void search(Activity activity, String keyword) {
		// Putting text in the box and then clicking tv_management is the sequence that starts a
		// search here.
		EditText box = (EditText) activity.findViewById(R.id.et_home_page);
		// the user types in the box, which holds the focus
		shadowOf(activity).setCurrentFocus(box);
		box.setText(keyword);
		activity.findViewById(R.id.tv_management).performClick();
	}

	@Test
	public void adSearchAndRecommendationsByKeyword() throws Exception {
		GoWhereTest.locate();
		Activity advert = Robolectric.buildActivity(AdvertActivity.class, new Intent().putExtra("mark", "")).setup().get();
		LinearLayout left = (LinearLayout) advert.findViewById(R.id.left);
		LinearLayout right = (LinearLayout) advert.findViewById(R.id.right);
		// every kind of ad of the noodle shop, half a kilometre away
		search(advert, "面馆");
		// Three noodle-shop ads come back, split as two tiles on the left and one on the right.
		waitFor(() -> left.getChildCount() == 2 && right.getChildCount() == 1);
		assertEquals("手擀面体验课", text(left.getChildAt(0), R.id.text_position));
		assertEquals("老街面馆", text(left.getChildAt(0), R.id.tv_storename));
		assertEquals("0.5km", text(left.getChildAt(0), R.id.tv_distance));
		// The second left tile is ad 11, so its click must start AdvertWebActivity with that id
		// and theme as extras.
		left.getChildAt(1).performClick();
		Intent web = shadowOf(advert).getNextStartedActivity();
		assertEquals(AdvertWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("11", web.getStringExtra("ad_id"));
		assertEquals("阿拉推荐面馆", web.getStringExtra("theme"));
		search(advert, "滑雪");
		// A keyword with no match shows no_data and empties the columns the earlier search had
		// filled.
		waitFor(() -> advert.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(0, left.getChildCount());

		// recommendations: all at once, by keyword, all again when the box is emptied
		Activity ala = Robolectric.buildActivity(AlaRecommendActivity.class, new Intent().putExtra("mark", "").putExtra("type", "4")).setup().get();
		LinearLayout alaLeft = (LinearLayout) ala.findViewById(R.id.left);
		LinearLayout alaRight = (LinearLayout) ala.findViewById(R.id.right);
		// Opened with an empty mark, the recommendation list loads everything without a search,
		// one tile per column.
		waitFor(() -> alaLeft.getChildCount() == 1 && alaRight.getChildCount() == 1);
		assertEquals("阿拉精选水果", text(alaLeft.getChildAt(0), R.id.text_position));
		search(ala, "面馆");
		waitFor(() -> alaLeft.getChildCount() == 1 && alaRight.getChildCount() == 0);
		assertEquals("阿拉推荐面馆", text(alaLeft.getChildAt(0), R.id.text_position));
		((EditText) ala.findViewById(R.id.et_home_page)).setText("");
		// Clearing the box, with no click, is enough to bring back the full list of two.
		waitFor(() -> alaLeft.getChildCount() == 1 && alaRight.getChildCount() == 1);
	}

	@Test
	public void aKeywordPassedInIsSearchedAtOnceWithNoViewFocused() throws Exception {
		GoWhereTest.locate();
		Activity advert = Robolectric.buildActivity(AdvertActivity.class, new Intent().putExtra("mark", "面馆")).setup().get();
		LinearLayout left = (LinearLayout) advert.findViewById(R.id.left);
		LinearLayout right = (LinearLayout) advert.findViewById(R.id.right);
		// The mark extra alone starts the search: with no typing, focus or click, the same three
		// noodle-shop results appear.
		waitFor(() -> left.getChildCount() == 2 && right.getChildCount() == 1);
		assertEquals("手擀面体验课", text(left.getChildAt(0), R.id.text_position));
	}

	@Test
	public void distanceTextIsMetresUnderOneKmElseKmToOneDecimal() {
		// Under 1 km the value prints in whole metres, so 0.4567 km is 456.7 m and shows as 457m.
		// From 1 km up it prints km to one decimal, so 1.25 becomes 1.3km.
		assertEquals("457m", IntentUtil.getDistance(0.4567));
		assertEquals("0m", IntentUtil.getDistance(0));
		assertEquals("1.0km", IntentUtil.getDistance(1));
		assertEquals("1.3km", IntentUtil.getDistance(1.25));
		assertEquals("12.3km", IntentUtil.getDistance(12.34));
	}
}
