package com.quanelix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.view.DialogLoading;
import com.quanelix.stub.ShopServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app under Robolectric against the stand-in shop server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	/**
	 * Shared by every test of a subclass and restarted once per test class, so rows a test adds to
	 * its store stay for the tests after it.
	 */
	protected static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
		// The app reads this property to find its server, so it must be set before any activity or
		// service is built.
		System.setProperty("quanelix.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Cleared so the next test class never sees the URL of a server that is already stopped.
		System.clearProperty("quanelix.server");
	}

	@Before
	public void resetConfig() throws Exception {
		// Drops the cached config singleton so each test starts with a fresh one and no logged-in
		// user carries over from an earlier test.
		Field f = LocalAppConfigUtil.class.getDeclaredField("instance");
		f.setAccessible(true);
		// The field is static, so the target object is null.
		f.set(null, null);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void login(int userId) {
		LocalAppConfigUtil.getInstance(context()).setCurrentUserId(userId);
	}

	/** Runs the main looper until the condition holds (replies arrive on loopj's threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives the condition 20 seconds before the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs the callbacks that the reply threads posted to the main looper, so the
			// condition sees their effect.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out");
			}
			// Gives the server and reply threads time to work between checks.
			Thread.sleep(20);
		}
	}

	/** Takes the device off the network. */
	protected static void offline() {
		// With no active network info, the connectivity manager reports the device as offline.
		shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Whether a loading dialog is on screen. */
	protected static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in the shown list, so only one still showing counts.
			if (d instanceof DialogLoading && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pulls a refreshing list down past its header and lets go while the stand-in can't read its
	 * shops (a row without an id), and waits for the failure that it answers.
	 */
	protected static void refreshWhileShopsFail(View list) throws Exception {
		List<JsonObject> shops = server.store.table("shops");
		shops.add(new JsonObject());
		try {
			// All four events share one down time, so they form a single gesture.
			long t = SystemClock.uptimeMillis();
			int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
			for (int i = 0; i < actions.length; i++) {
				// y goes 0, 200, 400, 600, dragging 600 px down before the finger lifts.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 0, i * 200, 0));
			}
			// String.valueOf turns a missing toast into "null", so startsWith never throws.
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误"));
		} finally {
			// Removes the last row, which is the empty one only if nothing else was appended
			// meanwhile.
			shops.remove(shops.size() - 1);
		}
	}

	/**
	 * Makes the stand-in hold every reply until the returned latch is counted down, as a slow
	 * network does; afterwards it answers at once again.
	 */
	@SuppressWarnings("unchecked")
	protected static java.util.concurrent.CountDownLatch holdReplies() throws Exception {
		Field f = ShopServer.class.getDeclaredField("acts");
		f.setAccessible(true);
		java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
		// Replacing values during iteration is allowed because it does not change the map's
		// structure.
		for (java.util.Map.Entry<String, ShopServer.Act> e : ((java.util.Map<String, ShopServer.Act>) f.get(server)).entrySet()) {
			ShopServer.Act act = e.getValue();
			e.setValue(req -> {
				// Blocks the server's handling thread. Once the latch reaches zero, await returns
				// at once, but the wrapper stays in place.
				held.await();
				return act.handle(req);
			});
		}
		return held;
	}

	/**
	 * The device's media provider: it lists the pictures a test puts there, and as the media
	 * scanner it keeps a camera's file:// output (Android asks it before the camera starts).
	 */
	public static class Media extends ContentProvider {
		static final List<File> files = new ArrayList<File>();

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs exactly as many values as there are columns, so callers must ask for
			// exactly two columns: an id and a path.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < files.size(); i++) {
				// Ids count from 1 in list order.
				c.addRow(new Object[] { i + 1, files.get(i).getPath() });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Installs the media provider holding image files of the given names; returns their bytes. */
	public static byte[][] media(String... names) throws Exception {
		// Forgets the files of an earlier call, since the list is static.
		Media.files.clear();
		byte[][] out = new byte[names.length][];
		for (int i = 0; i < names.length; i++) {
			// The name becomes the suffix, so its extension ends the temp file's name.
			File f = File.createTempFile("img", names[i]);
			// Appending the index keeps contents distinct even for equal names, e.g. "a.jpg" at
			// index 1 gives "a.jpg1".
			out[i] = (names[i] + i).getBytes("UTF-8");
			Files.write(f.toPath(), out[i]);
			Media.files.add(f);
		}
		// Registered under the MediaStore authority, so media queries from the app reach this
		// provider.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return out;
	}
}
