/*
 * Tests the settings screen SetActivity with user 1 logged in. It covers the cache size and its
 * clearing, and the update check, which starts VersionUpdateService for version_num 2 but not for
 * 2.0.1. It also covers the about and agreement pages, feedback checked in the server's feedback
 * table, and logout. The version and feedback steps rely on the server's settings and tables,
 * which the tests edit before clicking.
 */
package com.quanelix.app.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.base.MyApplication;
import com.quanelix.app.login.LoginActivity;
import com.quanelix.app.version.VersionUpdateService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends ServerCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Asserts the target class and returns the intent so the caller can build that activity from
	 * it.
	 */
	private static Intent next(Activity from, Class<?> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void cacheUpdateAboutAgreementFeedbackAndLogout() throws Exception {
		login(1);
		File cached = new File(context().getCacheDir(), "page.html");
		// 3000 bytes are shown as 2.93K, since 3000 / 1024 ≈ 2.93.
		Files.write(cached.toPath(), new byte[3000]);
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("2.93K", text(s, R.id.cache_size));
		s.findViewById(R.id.clear_cache).performClick();
		assertEquals("0K", text(s, R.id.cache_size));
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());

		// A server version_num of 2 counts as newer. The service start is awaited because the
		// check answers asynchronously.
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "2");
		s.findViewById(R.id.update).performClick();
		waitFor(() -> shadowOf(s).peekNextStartedService() != null);
		assertEquals(VersionUpdateService.class.getName(), shadowOf(s).getNextStartedService().getComponent().getClassName());
		assertEquals(2, ((MyApplication) s.getApplication()).getVersionUpdateParams().getVersionFromServer().getVersionCode());

		s.findViewById(R.id.rl_app_introduce).performClick();
		Activity intro = Robolectric.buildActivity(AppIntroduceActivity.class, next(s, AppIntroduceActivity.class)).setup().get();
		assertEquals("软件说明", text(intro, R.id.child_title));
		s.findViewById(R.id.rl_user_agreement).performClick();
		Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next(s, UserAgreementActivity.class)).setup().get();
		assertTrue(text(agreement, R.id.text_content).startsWith("欢迎使用本软件"));

		s.findViewById(R.id.advice_feedback).performClick();
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, next(s, FeedbackActivity.class)).setup().get();
		((CheckBox) f.findViewById(R.id.cb_one)).setChecked(true);
		((CheckBox) f.findViewById(R.id.cb_three)).setChecked(true);
		((EditText) f.findViewById(R.id.text_info)).setText("配送很快");
		// The counter shows the characters left: 300 minus the 4 typed gives 296/300.
		assertEquals("296/300", text(f, R.id.tv_count));
		f.findViewById(R.id.right_top).performClick();
		waitFor(() -> f.isFinishing());
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		JsonObject sent = server.store.table("feedback").get(0);
		// Boxes one and three are sent as option_str 1,3, together with user 1 and the text.
		assertEquals("1 1,3 配送很快", sent.get("user_id").getAsString() + " " + sent.get("option_str").getAsString() + " " + sent.get("info").getAsString());

		s.findViewById(R.id.bt_log_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		// Confirming logout resets the stored user id to 0, opens login and finishes settings.
		assertEquals(0, LocalAppConfigUtil.getInstance(s).getCurrentUserId());
		next(s, LoginActivity.class);
		assertTrue(s.isFinishing());
	}

	@Test
	public void aDottedVersionNumberStartsNoUpdate() throws Exception {
		login(1);
		server.store.settings.getAsJsonObject("version").addProperty("version_num", "2.0.1");
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		s.findViewById(R.id.update).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog closing shows the check has finished before no service is asserted.
		waitFor(() -> !loading.isShowing());
		assertNull(shadowOf(s).getNextStartedService());
	}
}
