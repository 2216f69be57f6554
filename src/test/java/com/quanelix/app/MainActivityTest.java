package com.quanelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.amap.api.maps2d.model.Marker;
import com.quanelix.app.base.BaseFragment;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.discover.ListFragment;
import com.quanelix.app.discover.add.Add_MerchantsActivity;
import com.quanelix.app.discover.search.SearchActivity;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.mine.MineFragment;
import com.quanelix.app.mine.address.AddressActivity;
import com.quanelix.app.mine.coupons.CouponsActivity;
import com.quanelix.app.mine.favorite.CollectionActivity;
import com.quanelix.app.mine.favorite.shop.StoreBean;
import com.quanelix.app.mine.message.MessageActivity;
import com.quanelix.app.mine.order.after.RefundActivity;
import com.quanelix.app.mine.order.all.AllOrderActivity;
import com.quanelix.app.mine.order.finished.CompletedActivity;
import com.quanelix.app.mine.order.unpay.ObligationActivity;
import com.quanelix.app.mine.order.unreceive.StayreceiptActivity;
import com.quanelix.app.mine.person.InformationActivity;
import com.quanelix.app.mine.setting.SetActivity;
import com.quanelix.app.mine.shopcar.MyCart;
import com.quanelix.app.mine.task.TastActivity;
import com.quanelix.app.recommend.ShopFragment;
import com.quanelix.app.scan.activity.CaptureActivity;
import com.quanelix.app.scan.activity.GenericActivity;
import com.quanelix.app.share.MyShareActivity;
import com.quanelix.app.share.ParticipateShareActivity;
import com.quanelix.app.share.ShareList;
import com.quanelix.app.share.ShareFragment;
import com.quanelix.app.share.add.EditShareActivity;
import com.quanelix.app.shop.AdvertWebActivity;
import com.quanelix.app.shop.ShopHomePageActivity;
import com.quanelix.app.version.VersionUpdateService;
import com.quanelix.app.view.XViewPageSet;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerCase {

	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/** Launches the app and waits for the discover tab's store list. */
	private void start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		waitFor(() -> text().contains("鲜果时光"));
	}

	private String text() {
		StringBuilder b = new StringBuilder();
		collect(main.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v instanceof TextView && v.isShown()) {
			b.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), b);
		}
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view and returns the screen it opened. */
	private Intent opens(int id, Class<? extends Activity> screen) {
		click(id);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsOnDiscoverWithStoresAndOffersANewerVersion() throws Exception {
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "2");
		start();
		assertEquals("发现", MainActivity.curFragmentTag);
		assertEquals(Color.RED, ((TextView) main.findViewById(R.id.found_text)).getCurrentTextColor());
		assertTrue(text().contains("书香文具"));
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "1");
	}

	@Test
	public void aDottedVersionNumberOffersNoUpdate() throws Exception {
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "2.0.1");
		start();
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end); // the version reply comes and goes
		assertNull(shadowOf(main.getApplication()).getNextStartedService());
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "1");
	}

	private static void locate() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.234);
		fix.setLongitude(121.48);
		fix.setTime(System.currentTimeMillis());
		shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix);
	}

	private Set<String> markers() {
		Set<String> markers = new HashSet<String>();
		for (Marker m : ((MapView) main.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
			markers.add(m.getTitle());
		}
		return markers;
	}

	@Test
	public void discoverSwitchesToTheMapOfNearbyStoresAndBack() throws Exception {
		locate();
		start();
		click(R.id.list_map);
		waitFor(() -> main.findViewById(R.id.map_list) != null && ((ListView) main.findViewById(R.id.map_list)).getCount() > 0);
		assertNull(main.findViewById(R.id.found_good_lv));
		click(R.id.mappush_in);
		assertTrue(text().contains("鲜果时光"));
		assertTrue(markers().contains("鲜果时光"));
		click(R.id.liebiao);
		waitFor(() -> main.findViewById(R.id.map) == null && text().contains("鲜果时光"));
		opens(R.id.found_search, SearchActivity.class);
		login(1);
		opens(R.id.found_add, Add_MerchantsActivity.class);
	}

	@Test
	public void discoverListKeepsItsStoresWhenARefreshFails() throws Exception {
		start();
		ListView list = (ListView) main.findViewById(R.id.found_good_lv);
		int shown = list.getCount();
		refreshWhileShopsFail(list);
		assertEquals(shown, list.getAdapter().getCount());
		assertEquals(shown, list.getCount());
		assertTrue(text().contains("鲜果时光"));
	}

	@Test
	public void discoverWithoutNetworkDropsTheLoadingDialog() {
		offline();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(loading());
	}

	@Test
	public void mapViewMadeAgainShowsEachStoreOnceOnItsNewMap() throws Exception {
		locate();
		start();
		click(R.id.list_map);
		waitFor(() -> main.findViewById(R.id.map_list) != null && !loading());
		int stores = ((ListView) main.findViewById(R.id.map_list)).getCount();
		android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
		android.support.v4.app.Fragment map = fm.findFragmentById(R.id.list_content);
		fm.beginTransaction().detach(map).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(map).commit();
		fm.executePendingTransactions();
		waitFor(() -> !loading());
		assertEquals(stores, ((ListView) main.findViewById(R.id.map_list)).getCount());
		assertTrue(markers().contains("鲜果时光"));
	}

	@Test
	public void mapListRecycledRowDropsTheBadgeAndShowsTheDistance() {
		java.util.List<StoreBean> stores = new java.util.ArrayList<StoreBean>();
		for (int type = 1; type >= 0; type--) {
			StoreBean bean = new StoreBean();
			bean.setUser_type(type);
			bean.setStore_distance(type == 1 ? "-1" : "0.5");
			stores.add(bean);
		}
		com.quanelix.app.discover.MapItemListAdapter adapter = new com.quanelix.app.discover.MapItemListAdapter(context(), stores);
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertNull(((android.widget.ImageView) row.findViewById(R.id.user_type)).getDrawable());
		assertEquals(View.VISIBLE, row.findViewById(R.id.map_item_distance).getVisibility());
	}

	@Test
	public void lifeShowsBannersPartnerImagesAndNearbyStores() throws Exception {
		start();
		click(R.id.shop_layout);
		XViewPageSet banner = (XViewPageSet) main.findViewById(R.id.shop_viewpage);
		waitFor(() -> banner.indicatorView.getChildCount() == 2 && main.findViewById(R.id.movies_image2).hasOnClickListeners()
				&& ((ListView) main.findViewById(R.id.shop_item)).getAdapter().getCount() > 3);
		Set<String> ads = new HashSet<String>();
		ViewGroup pages = (ViewGroup) banner.getChildAt(0);
		for (int i = 0; i < pages.getChildCount(); i++) {
			pages.getChildAt(i).performClick();
			Intent ad = shadowOf(main).getNextStartedActivity();
			assertEquals(AdvertWebActivity.class.getName(), ad.getComponent().getClassName());
			ads.add(ad.getStringExtra("ad_id") + ad.getStringExtra("theme"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("1鲜果节", "2开学季")), ads);
		assertEquals("http://web.shopmall.example/index.php?app=coop&act=travel",
				opens(R.id.movies_image2, GenericActivity.class).getStringExtra("url"));
		ListView stores = (ListView) main.findViewById(R.id.shop_item);
		MyApplication.isWebPageOpen = false;
		stores.performItemClick(null, 2, 2);
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopHomePageActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(((StoreBean) stores.getItemAtPosition(2)).getStore_id() + "", shop.getStringExtra("shop_id"));
		opens(R.id.shop_search, SearchActivity.class);
		login(1);
		opens(R.id.shop_plus, Add_MerchantsActivity.class);
	}

	@Test
	public void lifeStoreRecycledRowDropsTheBadge() {
		java.util.List<StoreBean> stores = new java.util.ArrayList<StoreBean>();
		for (int type = 1; type >= 0; type--) {
			StoreBean bean = new StoreBean();
			bean.setUser_type(type);
			bean.setStore_distance("0.5");
			stores.add(bean);
		}
		com.quanelix.app.recommend.ShopListAdapter adapter = new com.quanelix.app.recommend.ShopListAdapter(context(), stores);
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertNull(((android.widget.ImageView) row.findViewById(R.id.user_type)).getDrawable());
	}

	@Test
	public void lifeBannerKeepsOnlyThePagesBesideTheShownOne() throws Exception {
		start();
		click(R.id.shop_layout);
		XViewPageSet banner = (XViewPageSet) main.findViewById(R.id.shop_viewpage);
		waitFor(() -> banner.indicatorView.getChildCount() == 2);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
		for (int i = 0; i < 6; i++) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(3, pager.getChildCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void lifeRefreshShowsTheCurrentPartnerLinksAndEmptiesTheStoresWhenTheSearchFails() throws Exception {
		start();
		click(R.id.shop_layout);
		ListView stores = (ListView) main.findViewById(R.id.shop_item);
		waitFor(() -> main.findViewById(R.id.movies_image2).hasOnClickListeners() && stores.getAdapter().getCount() > 3);
		// the second partner now links elsewhere, and the store search fails
		java.util.List<JsonObject> coop = server.store.table("coop_platform");
		JsonObject travel = coop.get(1);
		JsonObject hotel = travel.deepCopy();
		hotel.addProperty("link", "http://web.shopmall.example/index.php?app=coop&act=hotel");
		java.lang.reflect.Field acts = com.quanelix.stub.ShopServer.class.getDeclaredField("acts");
		acts.setAccessible(true);
		com.quanelix.stub.ShopServer.Act search = ((java.util.Map<String, com.quanelix.stub.ShopServer.Act>) acts.get(server)).get("solrsearch/search");
		coop.set(1, hotel);
		server.on("solrsearch/search", req -> com.quanelix.stub.ShopServer.fail("服务繁忙"));
		boolean[] told = new boolean[1];
		stores.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		try {
			pullDown(stores);
			waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
			// the emptied list is told to the list view
			assertTrue(told[0]);
			waitFor(() -> {
				click(R.id.movies_image2);
				return shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("act=hotel");
			});
		} finally {
			coop.set(1, travel);
			server.on("solrsearch/search", search);
		}
	}

	@Test
	public void lifeWithFewerThanTwoPartnersShowsNoPartnerLinks() throws Exception {
		java.util.List<JsonObject> coop = server.store.table("coop_platform");
		JsonObject second = coop.remove(1);
		try {
			start();
			click(R.id.shop_layout);
			waitFor(() -> !org.robolectric.shadows.ShadowLog.getLogsForTag("------------- aladuoduo------").isEmpty());
		} finally {
			coop.add(second);
		}
		assertFalse(main.findViewById(R.id.movies_image1).hasOnClickListeners());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void lifeRepliesAfterTheAppClosedAreDropped() throws Exception {
		start();
		java.lang.reflect.Field acts = com.quanelix.stub.ShopServer.class.getDeclaredField("acts");
		acts.setAccessible(true);
		com.quanelix.stub.ShopServer.Act search = ((java.util.Map<String, com.quanelix.stub.ShopServer.Act>) acts.get(server)).get("solrsearch/search");
		server.on("solrsearch/search", req -> com.quanelix.stub.ShopServer.fail("服务繁忙"));
		try {
			java.util.concurrent.CountDownLatch held = holdReplies();
			click(R.id.shop_layout);
			controller.pause().stop().destroy();
			held.countDown();
			// the partners' reply and the failed search reach the app after the tab let go of the screen
			waitFor(() -> logged("act=travel") && logged("服务繁忙"));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.on("solrsearch/search", search);
		}
	}

	private static boolean logged(String text) {
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("Log")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Drags the list down from its top past the refresh header, as a finger does. */
	private static void pullDown(View list) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 5 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, action, 100, 100 + Math.min(i, 4) * 100, 0));
		}
	}

	private static void addShare(int id, String city) {
		JsonObject share = new JsonObject();
		share.addProperty("share_id", id);
		share.addProperty("user_id", 1);
		share.addProperty("citycode", city);
		share.addProperty("content", "分享" + id);
		share.addProperty("object_type", "1");
		share.addProperty("object_id", 1);
		share.add("pic_arr", new JsonArray());
		share.addProperty("share_time", "2024-06-01 10:00:00");
		server.store.table("shares").add(share);
	}

	@Test
	public void shareShowsLatestAndHotWithPagingAndOpensItsScreens() throws Exception {
		// a share sent by an earlier test makes the tab reload on resume
		ShareFragment.isresult = false;
		for (int id = 1; id <= 12; id++) {
			addShare(id, "021");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("comment_id", 1);
		comment.addProperty("share_id", 1);
		comment.addProperty("user_id", 1);
		comment.addProperty("content", "不错");
		comment.addProperty("object_id", "0");
		comment.addProperty("comment_time", "2024-06-01 11:00:00");
		server.store.table("share_comments").add(comment);
		login(1);
		start();
		click(R.id.share_layout);
		ListView feed = (ListView) main.findViewById(R.id.lv_share);
		waitFor(() -> feed.getCount() == 13);
		assertEquals("分享12", ((ShareList.ShareObjEntity) feed.getItemAtPosition(2)).getContent());
		View more = feed.findViewById(R.id.xlistview_footer_hint_textview);
		more.performClick();
		waitFor(() -> feed.getCount() == 15);
		assertEquals("分享1", ((ShareList.ShareObjEntity) feed.getItemAtPosition(13)).getContent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		more.performClick();
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		feed.findViewById(R.id.hot_topic).performClick();
		waitFor(() -> feed.getCount() == 13 && "分享1".equals(((ShareList.ShareObjEntity) feed.getItemAtPosition(2)).getContent()));
		// back from a new share: the first page once, in place of the rows shown; later returns keep them
		JsonObject added = server.store.table("shares").get(server.store.table("shares").size() - 1).deepCopy();
		added.addProperty("share_id", 13);
		added.addProperty("content", "分享13");
		server.store.table("shares").add(added);
		ShareFragment.isresult = true;
		controller.pause().resume();
		waitFor(() -> feed.getCount() != 13 || "分享13".equals(((ShareList.ShareObjEntity) feed.getItemAtPosition(3)).getContent()));
		assertEquals(13, feed.getCount());
		assertFalse(ShareFragment.isresult);
		opens(R.id.shop_head_image, EditShareActivity.class);
		opens(R.id.my, MyShareActivity.class);
		opens(R.id.dialogue, ParticipateShareActivity.class);
	}

	@Test
	public void shareReturnKeepsThePageReachedForTheNextLoad() throws Exception {
		ShareFragment.isresult = false;
		// twenty-five shares of another city, newest (124) first
		for (int id = 100; id < 125; id++) {
			addShare(id, "010");
		}
		login(1);
		com.quanelix.app.base.LocalAppConfigUtil.getInstance(context()).setLastCityCode("010");
		start();
		click(R.id.share_layout);
		ListView feed = (ListView) main.findViewById(R.id.lv_share);
		waitFor(() -> feed.getCount() == 13);
		View more = feed.findViewById(R.id.xlistview_footer_hint_textview);
		more.performClick();
		waitFor(() -> feed.getCount() == 23);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// back from another screen, the next load brings the third page
		controller.pause().resume();
		more.performClick();
		waitFor(() -> feed.getCount() > 23);
		assertEquals(28, feed.getCount());
		assertEquals("分享100", ((ShareList.ShareObjEntity) feed.getItemAtPosition(26)).getContent());
	}

	@Test
	public void mineShowsTheProfileAndOpensEachEntry() throws Exception {
		String[] counted = { "favourite_shops", "favourite_goods", "notices" };
		for (int i = 0; i < counted.length; i++) {
			for (int n = 0; n <= i; n++) {
				JsonObject row = new JsonObject();
				row.addProperty("user_id", 1);
				server.store.table(counted[i]).add(row);
			}
		}
		login(1);
		start();
		click(R.id.mine_layout);
		waitFor(() -> text().contains("小明|积分:100|设置|1|关注|2|收藏|3|消息|"));
		assertTrue(main.findViewById(R.id.new_msg).isShown());
		int[] ids = { R.id.my_im_touxiang, R.id.Personal_information, R.id.mine_bt_set, R.id.my_ll_focus, R.id.my_ll_collection,
				R.id.my_ll_message, R.id.my_rl_order, R.id.my_ll_pay, R.id.my_ll_receive, R.id.my_ll_evaluation, R.id.my_ll_return,
				R.id.my_rl_task, R.id.my_rl_shoppingcart, R.id.my_rl_wallet, R.id.my_rl_address };
		Class<?>[] screens = { InformationActivity.class, InformationActivity.class, SetActivity.class, CollectionActivity.class,
				CollectionActivity.class, MessageActivity.class, AllOrderActivity.class, ObligationActivity.class,
				StayreceiptActivity.class, CompletedActivity.class, RefundActivity.class, TastActivity.class, MyCart.class,
				CouponsActivity.class, AddressActivity.class };
		for (int i = 0; i < ids.length; i++) {
			Intent next = opens(ids[i], screens[i].asSubclass(Activity.class));
			if (i == 3 || i == 4) {
				assertEquals(i == 3 ? "store" : "goods", next.getStringExtra("mark"));
			}
		}
	}

	@Test
	public void scanOpensTheScannerWhenLoggedIn() throws Exception {
		login(1);
		start();
		opens(R.id.saoyisao, CaptureActivity.class);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		start();
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		back();
		assertFalse(main.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void tabsAreMadeByTheirTagsAndKeptAcrossSwitches() throws Exception {
		assertTrue(BaseFragment.newInstance(context(), "发现") instanceof ListFragment);
		assertTrue(BaseFragment.newInstance(context(), "生活") instanceof ShopFragment);
		assertTrue(BaseFragment.newInstance(context(), "浮商") instanceof ShareFragment);
		assertTrue(BaseFragment.newInstance(context(), "我的") instanceof MineFragment);
		assertNull(BaseFragment.newInstance(context(), "found"));
		start();
		Object list = main.getSupportFragmentManager().findFragmentByTag("发现");
		click(R.id.shop_layout);
		assertEquals("生活", MainActivity.curFragmentTag);
		assertEquals(Color.parseColor("#82858b"), ((TextView) main.findViewById(R.id.found_text)).getCurrentTextColor());
		click(R.id.found_layout);
		assertEquals(list, main.getSupportFragmentManager().findFragmentByTag("发现"));
		assertTrue(text().contains("鲜果时光"));
		assertFalse(text().contains("我的分享"));
	}

	@Test
	public void loggedOutEntriesOpenLogin() throws Exception {
		start();
		int[][] tabs = { { R.id.found_layout, R.id.found_add, R.id.saoyisao }, { R.id.shop_layout, R.id.shop_plus },
				{ R.id.share_layout, R.id.shop_head_image, R.id.my, R.id.dialogue },
				{ R.id.mine_layout, R.id.my_im_touxiang, R.id.Personal_information, R.id.mine_bt_set, R.id.my_ll_focus,
						R.id.my_ll_collection, R.id.my_ll_message, R.id.my_rl_order, R.id.my_ll_pay, R.id.my_ll_receive,
						R.id.my_ll_evaluation, R.id.my_ll_return, R.id.my_rl_task, R.id.my_rl_shoppingcart, R.id.my_rl_wallet,
						R.id.my_rl_address } };
		for (int[] tab : tabs) {
			click(tab[0]);
			for (int i = 1; i < tab.length; i++) {
				ShadowToast.reset();
				opens(tab[i], LoginActivity.class);
				assertEquals("请登录", ShadowToast.getTextOfLatestToast());
			}
		}
		assertTrue(text().contains("尚未登录|积分:0|设置|0|关注|0|收藏|0|消息|"));
	}
}
