package com.quanelix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.stub.ShopServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app under Robolectric against the stand-in shop server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	protected static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
		System.setProperty("quanelix.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("quanelix.server");
	}

	@Before
	public void resetConfig() throws Exception {
		Field f = LocalAppConfigUtil.class.getDeclaredField("instance");
		f.setAccessible(true);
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
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
