/*
 * Checks the JavaScript bridge that a shop page's WebView exposes as "JSAPI". Each command string
 * runs through cmdSwitch with a callback name, the main looper is idled, and the screen it started
 * is checked with its extras. Commands that need a user open the login screen until one is logged
 * in. After that, the cart opens directly, and getUserInfo answers by loading a javascript: URL
 * that calls the callback with the escaped user JSON. callTel asks in a dialog first, and the
 * route and image commands pass their arguments on as extras.
 */
package com.quanelix.app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.image.brower.ImagePagerActivity;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.shopcar.MyCart;
import com.quanelix.app.shop.AllGoodActivity;
import com.quanelix.app.shop.GoodsDetailActivity;
import com.quanelix.app.shop.SearchPageActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.shop.route.RouteActivity;
import com.quanelix.app.utils.EscapeUnescape;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class JSAPITest extends ServerCase {

	/**
	 * The bridge object is taken from the shop page's WebView at the start of the test, before run
	 * is called.
	 */
	private JSAPI js;

	/** Runs a page's command and gives the screen it opened. */
	private Intent run(String cmd, String callback, Class<?> opened) throws Exception {
		js.cmdSwitch(cmd, callback);
		// Idling lets posted work start the next screen before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(opened.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void pageCommandsOpenTheirScreensAndAnswer() throws Exception {
		Intent page = new Intent(context(), ShopHomePageActivity.class).putExtra("shop_id", "1");
		ActivityController<ShopHomePageActivity> home = Robolectric.buildActivity(ShopHomePageActivity.class, page).setup();
		WebView web = (WebView) home.get().findViewById(R.id.webView);
		js = (JSAPI) shadowOf(web).getJavascriptInterface("JSAPI");
		// Clears the screens started while the shop page was set up, so the next started activity
		// is the one the command opened.
		shadowOf((Application) context()).clearNextStartedActivities();

		assertEquals("3", run("goAllGoodsOfShop('3')", "null", AllGoodActivity.class).getStringExtra("store_id"));
		assertEquals("101", run("goGoodsDetail(\"101\")", "null", GoodsDetailActivity.class).getStringExtra("good_id"));
		assertEquals("2", run("goShopIndex('2')", "null", ShopHomePageActivity.class).getStringExtra("shop_id"));
		// No user is logged in yet, so both the cart and getUserInfo go to the login screen.
		run("goShoppingCart()", "null", LoginActivity.class);
		run("getUserInfo()", "onUser", LoginActivity.class);
		login(1);
		// another page opened and closed: the bridge answers the page on screen again
		home.pause();
		// The search page is given the same intent and taken all the way to destroy while the shop
		// page is paused.
		Robolectric.buildActivity(SearchPageActivity.class, page).setup().pause().stop().destroy();
		home.resume();
		run("goShoppingCart()", "null", MyCart.class);
		js.cmdSwitch("getUserInfo()", "onUser");
		shadowOf(Looper.getMainLooper()).idle();
		// The expected URL calls onUser with the user JSON {"user_id":1}, run through
		// EscapeUnescape.escape and wrapped in single quotes.
		assertEquals("javascript:onUser('" + EscapeUnescape.escape("{\"user_id\":1}") + "')", shadowOf(web).getLastLoadedUrl());

		// The dash is dropped from the number: "021-63000001" becomes "02163000001" in the dialog
		// title and in the tel: URI used after the positive button is clicked.
		js.cmdSwitch("callTel('021-63000001')", "null");
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打电话   02163000001", ((TextView) call.findViewById(R.id.dialog_title)).getText().toString());
		call.findViewById(R.id.dialog_positive).performClick();
		Intent tel = shadowOf((Application) context()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, tel.getAction());
		assertEquals("tel:02163000001", tel.getDataString());

		// The arguments are longitude, latitude, shop name and address, in that order; the first
		// goes out as the "longitude" extra and the third as "shopname".
		Intent route = run("startPathPlanning('121.48','31.2352','鲜果时光','南京东路100号')", "null", RouteActivity.class);
		assertEquals("121.48", route.getStringExtra("longitude"));
		assertEquals("鲜果时光", route.getStringExtra("shopname"));
		// The first argument is split on the second, ';', into two URLs, and the third argument,
		// "1", becomes the int extra image_index.
		Intent images = run("displayImages('a.png;b.png',';','1')", "null", ImagePagerActivity.class);
		assertEquals(Arrays.asList("a.png", "b.png"), images.getStringArrayListExtra("image_urls"));
		assertEquals(1, images.getIntExtra("image_index", 0));
	}
}
