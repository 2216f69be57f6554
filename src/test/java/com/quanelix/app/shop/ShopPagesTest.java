/*
 * Robolectric tests for the shop screens, run against the test server that ServerCase provides.
 * Each test builds an activity from an Intent that carries an id extra. It then checks the URL
 * that the screen's WebView last loaded and, where relevant, the cookie set for that URL. Flows
 * that wait on a server reply use waitFor to poll until the reply shows up. These are the ad
 * share, which needs the fetched ad, and add-to-cart, which writes a cart row the test reads back
 * from server.store.
 */
package com.quanelix.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.login.LoginActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ShopPagesTest extends ServerCase {

	/**
	 * Common prefix of every page URL. Each expected URL adds the app name and its query to it.
	 */
	private static final String WEB = "http://web.shopmall.example/index.php?app=";

	/**
	 * Every screen tested here must keep its WebView under R.id.webView. The shadow gives access
	 * to the last loaded URL and lets the test push history entries.
	 */
	static ShadowWebView web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView));
	}

	/** Shop home, its goods list and an in-shop search load their pages with the user cookie; back walks history. */
	@Test
	public void shopPagesLoadWithCookieAndBackWalksHistory() {
		// Logs in before the page is built, so the cookie set for each page below carries
		// user_id=1.
		login(1);
		Intent intent = new Intent(context(), ShopHomePageActivity.class);
		intent.putExtra("shop_id", "2");
		ShopHomePageActivity home = Robolectric.buildActivity(ShopHomePageActivity.class, intent).setup().get();
		// The shop_id extra "2" shows up as shop_id=2 in the loaded URL.
		String homeUrl = WEB + "goods_relation&shop_id=2";
		assertEquals(homeUrl, web(home).getLastLoadedUrl());
		assertEquals("user_id=1", CookieManager.getInstance().getCookie(homeUrl));

		// Tapping the search field starts SearchPageActivity. The test builds that activity from
		// the very Intent the home screen started, so the store id carries over into store_id=2.
		home.findViewById(R.id.et_home_page).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		SearchPageActivity search = Robolectric.buildActivity(SearchPageActivity.class, next).setup().get();
		String searchUrl = WEB + "search&act=storesearch_list&store_id=2";
		assertEquals(searchUrl, web(search).getLastLoadedUrl());
		((EditText) search.findViewById(R.id.et_home_page)).setText("牛肉面");
		search.findViewById(R.id.search_shop).performClick();
		// The keyword is appended percent-encoded as UTF-8, three bytes per Chinese character, so
		// the three characters become nine %XX groups.
		assertEquals(searchUrl + "&keyword=%E7%89%9B%E8%82%89%E9%9D%A2", web(search).getLastLoadedUrl());

		intent = new Intent(context(), AllGoodActivity.class);
		intent.putExtra("store_id", "2");
		AllGoodActivity all = Robolectric.buildActivity(AllGoodActivity.class, intent).setup().get();
		String allUrl = WEB + "search&act=storelist&store_id=2";
		assertEquals(allUrl, web(all).getLastLoadedUrl());
		assertEquals("user_id=1", CookieManager.getInstance().getCookie(allUrl));

		// Two entries in history let the first back press step back to the home URL. The second
		// back press then has no earlier page and finishes the activity.
		web(home).pushEntryToHistory(homeUrl);
		web(home).pushEntryToHistory(WEB + "goods&id=201");
		home.onBackPressed();
		assertEquals(homeUrl, ((WebView) home.findViewById(R.id.webView)).getOriginalUrl());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** An ad page loads for its ad id, fetches the ad and shares its title, text and image. */
	@Test
	public void adPageSharesTheFetchedAd() throws Exception {
		Intent intent = new Intent(context(), AdvertWebActivity.class);
		intent.putExtra("theme", "鲜果节");
		intent.putExtra("details", "活动期间全场水果八折，满49元包邮");
		intent.putExtra("thumb_main_images", "https://img.mall.example/ad1_thumb.png");
		intent.putExtra("ad_id", "1");
		final AdvertWebActivity ad = Robolectric.buildActivity(AdvertWebActivity.class, intent).setup().get();
		// The ad_id extra "1" becomes act_id=1.
		String url = WEB + "go&act=detail&act_id=1";
		assertEquals(url, web(ad).getLastLoadedUrl());
		// This test never logs in, so the cookie carries user_id=0.
		assertEquals("user_id=0", CookieManager.getInstance().getCookie(url));
		WebView webView = (WebView) ad.findViewById(R.id.webView);
		// Calling the chrome client directly stands in for the page reporting its title. The
		// screen copies that title into tv_title.
		web(ad).getWebChromeClient().onReceivedTitle(webView, "鲜果节活动");
		assertEquals("鲜果节活动", ((TextView) ad.findViewById(R.id.tv_title)).getText().toString());

		// Sharing needs the fetched ad: tap until its reply has arrived.
		Map<String, String> before = OnekeyShare.getShown();
		// waitFor polls this lambda, and each poll taps share again. The check compares by
		// identity, so the test moves on only once getShown returns a map other than the one
		// captured before.
		waitFor(() -> {
			ad.findViewById(R.id.im_share).performClick();
			return OnekeyShare.getShown() != before;
		});
		Map<String, String> shared = OnekeyShare.getShown();
		assertEquals("鲜果节", shared.get("title"));
		// The share text puts the theme between # marks, then details taken from the fetched ad
		// rather than the extras.
		assertTrue(shared.get("text").startsWith("#鲜果节#--全场水果八折<活动地址:上海市黄浦区南京东路100号  活动时间"));
		// The share text ends with ">" followed by the page URL.
		assertTrue(shared.get("text").endsWith(">" + url));
		// The image comes from the thumb_main_images extra.
		assertEquals("https://img.mall.example/ad1_thumb.png", shared.get("imageUrl"));
	}

	/** Without the ad's details (no network to fetch them) a tap on share shares nothing. */
	@Test
	public void adPageWithoutItsDetailsSharesNothing() {
		// A null active network means the app sees no connection, so the ad's details are never
		// fetched.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(context(), AdvertWebActivity.class);
		intent.putExtra("theme", "鲜果节");
		intent.putExtra("ad_id", "1");
		AdvertWebActivity ad = Robolectric.buildActivity(AdvertWebActivity.class, intent).setup().get();
		Map<String, String> before = OnekeyShare.getShown();
		ad.findViewById(R.id.im_share).performClick();
		// Identity check: no share call ran, so getShown still returns the same map.
		assertSame(before, OnekeyShare.getShown());
	}

	/** The goods page loads for its id; add to cart asks a logged-out user to log in, else fills the cart. */
	@Test
	public void goodsPageAddsToTheUsersCart() throws Exception {
		Intent intent = new Intent(context(), GoodsDetailActivity.class);
		intent.putExtra("good_id", "101");
		GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
		assertEquals(WEB + "goods&act=detail&goods_id=101", web(goods).getLastLoadedUrl());
		goods.findViewById(R.id.bt_add_cart).performClick();
		// While logged out, add-to-cart opens LoginActivity instead of adding anything.
		assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

		login(1);
		goods.findViewById(R.id.bt_add_cart).performClick();
		// Each add waits for its own toast before the next tap. Two adds of the same goods leave
		// one row with quantity 2, as checked below.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		goods.findViewById(R.id.bt_add_cart).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		// Reads the cart row for user 1 back from the server's store. The goods_rela and store_id
		// values come from the server's data for goods 101.
		JsonObject row = server.store.find("cart", "user_id", 1);
		assertEquals(101, row.get("goods_id").getAsInt());
		assertEquals(1011, row.get("goods_rela").getAsInt());
		assertEquals(1, row.get("store_id").getAsInt());
		assertEquals(2, row.get("quantity").getAsInt());
	}
}
