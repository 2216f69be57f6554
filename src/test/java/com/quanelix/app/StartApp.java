/*
 * Boots the app the way a launcher would: it starts ShopServer, publishes its URL as the
 * quanelix.server property, builds the package's launcher activity, then creates and starts each
 * service the activity asked for. After about two seconds of idling on the main looper, it prints
 * the activity's class, MainActivity.curFragmentTag and every shown, non-empty text under the
 * window, and then the same for a dialog if one is showing.
 */
package com.quanelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelix.stub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would (README: mvn -q -B test -Dtest=StartApp): the stand-in server,
 * then the manifest's launcher activity with quanelix.server pointing at it, and the services it
 * starts; then prints the visible texts and the selected tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		System.setProperty("quanelix.server", server.url());
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start and resume, so any services it starts
		// are already queued on the application shadow when the loop below reads them.
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		// Each queued intent is taken once and started with flags 0 and start id 1.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
			Robolectric.buildService((Class<Service>) Class.forName(s.getComponent().getClassName()), s).create().startCommand(0, 1);
		}
		// Forty rounds of 50 ms give other threads about two seconds to post their replies to the
		// main looper.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + launch.getComponent().getClassName() + ", selected tab: " + MainActivity.curFragmentTag);
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		server.stop();
	}

	/**
	 * Walks the tree depth first. TextView subclasses such as buttons print too, and isShown also
	 * requires every ancestor to be visible.
	 */
	private static void print(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
