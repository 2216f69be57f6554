/*
 * Drives the login, SMS-code, registration, password-reset, password-change and third-party login
 * screens under Robolectric against the test server's store. It checks toasts, whether screens
 * finish, the locally kept current user id and the rows the server holds. Helpers seed users, fill
 * fields, click and wait for a given toast, request a code and read it straight from the store's
 * codes map, and run a whole password login on a new LoginActivity. Screens started for a result
 * are rebuilt from the captured intent, and their result code is passed back with receiveResult so
 * the caller's handling runs too.
 */
package com.quanelix.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.person.ModifypwdActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerCase {

	/**
	 * Adds a users row whose user_id comes from nextId and returns that object; tests read fields
	 * back through it, as changingPasswordNeedsTheOldOne does with password.
	 */
	private static JsonObject user(String phone, String password) {
		JsonObject u = new JsonObject();
		u.addProperty("user_id", server.store.nextId("users", "user_id"));
		u.addProperty("phone_mob", phone);
		u.addProperty("password", password);
		server.store.table("users").add(u);
		return u;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits until the screen shows the toast. */
	private static void clickFor(View v, String toast) throws Exception {
		// Clearing the latest toast first keeps one with the same text, left by an earlier click,
		// from ending the wait at once.
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for a code on the screen's button; the countdown shows once the server sent it. */
	private static String code(Activity a, int phoneId, int buttonId, String phone) throws Exception {
		type(a, phoneId, phone);
		Button b = a.findViewById(buttonId);
		b.performClick();
		// Both conditions are needed: the stored code shows the server sent it, and the countdown
		// text shows the screen has handled the reply.
		waitFor(() -> server.store.codes.containsKey(phone) && b.getText().toString().endsWith("秒后重发"));
		return server.store.codes.get(phone);
	}

	private static int userId() {
		// Tests treat 0 as nobody logged in, as after the refused login in
		// passwordLoginOnTheSecondTab.
		return LocalAppConfigUtil.getInstance(context()).getCurrentUserId();
	}

	/** Logs in on LoginActivity's second tab; returns the toast it shows. */
	private static String passwordLogin(String name, String password) throws Exception {
		// A new activity per call, so every login switches to the password tab from the screen's
		// starting state.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.rl_userLogin).performClick();
		type(a, R.id.et_username, name);
		type(a, R.id.et_password, password);
		ShadowToast.reset();
		a.findViewById(R.id.bt_Login).performClick();
		// Any toast ends the wait, since success and failure both show one and the caller compares
		// the text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void smsLoginWithTheTextedCode() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String code = code(a, R.id.et_phonenumber, R.id.bt_validation, "13800000001");
		// Appending a digit makes the code wrong whatever it is, so this first click must be
		// refused.
		type(a, R.id.et_verification, code + "0");
		clickFor(a.findViewById(R.id.bt_Login), "验证码错误");
		type(a, R.id.et_verification, code);
		a.findViewById(R.id.bt_Login).performClick();
		// A successful SMS login shows as the screen finishing, not as a toast; this phone belongs
		// to user 1.
		waitFor(a::isFinishing);
		assertEquals(1, userId());
	}

	@Test
	public void passwordLoginOnTheSecondTab() throws Exception {
		// abc124 differs from abc123, the password the next step succeeds with, and the refused
		// attempt must leave user id 0.
		assertEquals("用户名或密码错误", passwordLogin("13800000001", "abc124"));
		assertEquals(0, userId());
		assertEquals("登录成功！", passwordLogin("13800000001", "abc123"));
		assertEquals(1, userId());
	}

	@Test
	public void registrationCreatesAndLogsInTheAccount() throws Exception {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		l.findViewById(R.id.bt_registered).performClick();
		// The registration screen is started for a result; its intent is replayed into a
		// RegisteredActivity so the result can later go back to l.
		Intent i = shadowOf(l).getNextStartedActivityForResult().intent;
		RegisteredActivity r = Robolectric.buildActivity(RegisteredActivity.class, i).setup().get();
		String phone = "13900000010";
		type(r, R.id.et_verification, code(r, R.id.et_phonenumber, R.id.bt_validation, phone));
		View ok = r.findViewById(R.id.bt_registered);
		type(r, R.id.et_password, "abc12");
		clickFor(ok, "请输入6位以上的密码");
		type(r, R.id.et_password, "abc123");
		type(r, R.id.et_confirmpwd, "abc124");
		clickFor(ok, "两次输入的密码不一致");
		type(r, R.id.et_confirmpwd, "abc123");
		// The agreement box starts unchecked, so valid matching passwords alone are still refused;
		// the refused attempts leave the phone's code in the store.
		clickFor(ok, "请阅读并同意用户协议");
		assertTrue(server.store.codes.containsKey(phone));
		((CheckBox) r.findViewById(R.id.cb_agreement)).setChecked(true);
		clickFor(ok, "注册成功");
		assertTrue(r.isFinishing());
		assertEquals(server.store.find("users", "phone_mob", phone).get("user_id").getAsInt(), userId());
		// Feeding RegisteredActivity's result code back makes LoginActivity finish as well.
		shadowOf(l).receiveResult(i, shadowOf(r).getResultCode(), null);
		assertTrue(l.isFinishing());
		assertEquals("登录成功！", passwordLogin(phone, "abc123"));
	}

	@Test
	public void thirdPartyLoginFindsOrCreatesTheUser() throws Exception {
		// User 1 is linked to qq-1 beforehand, so the QQ click must find that user, while the
		// WeChat and Weibo ids have no row yet.
		server.store.find("users", "user_id", 1).addProperty("qq", "qq-1");
		ShareSDK.setAccount(context(), QQ.NAME, "qq-1", "小明", "");
		ShareSDK.setAccount(context(), Wechat.NAME, "wx-1", "微信用户", "");
		ShareSDK.setAccount(context(), SinaWeibo.NAME, "wb-1", "微博用户", "");
		String[][] uids = {{"qq", "qq-1"}, {"weixin", "wx-1"}, {"weibo", "wb-1"}};
		int[] buttons = {R.id.qqLogin, R.id.weixinLogin, R.id.weiboLogin};
		for (int k = 0; k < buttons.length; k++) {
			LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			a.findViewById(buttons[k]).performClick();
			waitFor(a::isFinishing);
			// Whether found or created, the row holding the platform's id must be the one now
			// logged in.
			assertEquals(server.store.find("users", uids[k][0], uids[k][1]).get("user_id").getAsInt(), userId());
		}
		// QQ login reused user 1 rather than adding a row, and the WeChat row took the account's
		// nickname as user_name.
		assertEquals(1, server.store.find("users", "qq", "qq-1").get("user_id").getAsInt());
		assertEquals("微信用户", server.store.find("users", "weixin", "wx-1").get("user_name").getAsString());
	}

	@Test
	public void thirdPartyLoginWithoutAccountIsCancelled() throws Exception {
		// No ShareSDK account is set in this test, so each click shows a cancel toast, WeChat's
		// differing from QQ's and Weibo's, and the screen stays open.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickFor(a.findViewById(R.id.weixinLogin), "授权已取消");
		clickFor(a.findViewById(R.id.qqLogin), "取消·····");
		clickFor(a.findViewById(R.id.weiboLogin), "取消·····");
		assertFalse(a.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		JsonObject u = user("13900000004", "old123");
		ForgetpwdActivity f = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
		// The code is typed before the next step, which checks it and then starts
		// ModifypwdActivity for a result; peek below waits without taking that intent.
		type(f, R.id.fp_et_verification, code(f, R.id.fp_et_phonenumber, R.id.fp_bt_validation, "13900000004"));
		f.findViewById(R.id.fp_bt_next).performClick();
		waitFor(() -> shadowOf(f).peekNextStartedActivityForResult() != null);
		Intent next = shadowOf(f).getNextStartedActivityForResult().intent;
		ModifypwdActivity m = Robolectric.buildActivity(ModifypwdActivity.class, next).setup().get();
		type(m, R.id.mp_et_password, "new456");
		type(m, R.id.mp_et_confirmpwd, "new456");
		m.findViewById(R.id.mp_bt_confirm).performClick();
		waitFor(m::isFinishing);
		// 1 is the result code ModifypwdActivity sets on success; passing it on makes
		// ForgetpwdActivity finish, and the new password then logs in as this user.
		assertEquals(1, shadowOf(m).getResultCode());
		shadowOf(f).receiveResult(next, 1, null);
		assertTrue(f.isFinishing());
		assertEquals("登录成功！", passwordLogin("13900000004", "new456"));
		assertEquals(u.get("user_id").getAsInt(), userId());
	}

	@Test
	public void changingPasswordNeedsTheOldOne() throws Exception {
		JsonObject u = user("13900000005", "old123");
		login(u.get("user_id").getAsInt());
		UserpwdActivity a = Robolectric.buildActivity(UserpwdActivity.class).setup().get();
		type(a, R.id.up_et_pwd, "wrong1");
		type(a, R.id.up_et_newpwd, "new456");
		type(a, R.id.up_et_newpwd2, "new456");
		// A wrong old password is refused and the screen stays open; only with the right one does
		// the change reach the stored row.
		clickFor(a.findViewById(R.id.up_bt_ok), "原密码错误");
		assertFalse(a.isFinishing());
		type(a, R.id.up_et_pwd, "old123");
		clickFor(a.findViewById(R.id.up_bt_ok), "密码修改成功");
		assertTrue(a.isFinishing());
		assertEquals("new456", u.get("password").getAsString());
	}

	@Test
	public void codeIsKeptPerPhone() throws Exception {
		user("13900000006", "old123");
		user("13900000007", "old123");
		ForgetpwdActivity f = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
		// Codes are requested for two phones on one screen, so the phone field ends up holding the
		// second number.
		String first = code(f, R.id.fp_et_phonenumber, R.id.fp_bt_validation, "13900000006");
		String second = code(f, R.id.fp_et_phonenumber, R.id.fp_bt_validation, "13900000007");
		type(f, R.id.fp_et_verification, first);
		// The first phone's code is refused while the field shows the second phone.
		clickFor(f.findViewById(R.id.fp_bt_next), "验证码错误");
		type(f, R.id.fp_et_phonenumber, "13900000006");
		// Putting the first phone back makes the same code pass, and the second phone's code stays
		// as it was.
		f.findViewById(R.id.fp_bt_next).performClick();
		waitFor(() -> shadowOf(f).peekNextStartedActivityForResult() != null);
		assertEquals(second, server.store.codes.get("13900000007"));
	}

	@Test
	public void phoneChecks() throws Exception {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Ten digits, one short, is refused both for logging in and for asking for a code.
		type(l, R.id.et_phonenumber, "1380000000");
		type(l, R.id.et_verification, "123456");
		clickFor(l.findViewById(R.id.bt_Login), "请输入正确的手机号码");
		clickFor(l.findViewById(R.id.bt_validation), "请输入正确的手机号码");
		ForgetpwdActivity f = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
		type(f, R.id.fp_et_phonenumber, "13900000008");
		// 13900000008 has no users row, so the reset screen refuses to send a code.
		clickFor(f.findViewById(R.id.fp_bt_validation), "该手机号未注册");
		RegisteredActivity r = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		// The phone comes from a user just added, so registration must refuse it as taken; neither
		// refused phone gets a code stored.
		type(r, R.id.et_phonenumber, user("13900000011", "abc123").get("phone_mob").getAsString());
		clickFor(r.findViewById(R.id.bt_validation), "该手机号已注册");
		assertFalse(server.store.codes.containsKey("13900000008") || server.store.codes.containsKey("13900000011"));
	}

	@Test
	public void newPasswordChecks() throws Exception {
		JsonObject u = user("13900000009", "old123");
		// ModifypwdActivity is built directly with a phone extra, skipping the code step.
		Intent i = new Intent(context(), ModifypwdActivity.class).putExtra("phone", "13900000009");
		ModifypwdActivity m = Robolectric.buildActivity(ModifypwdActivity.class, i).setup().get();
		View ok = m.findViewById(R.id.mp_bt_confirm);
		// Both the empty field and four characters trip the length rule.
		clickFor(ok, "请输入6位以上的密码");
		type(m, R.id.mp_et_password, "ab12");
		clickFor(ok, "请输入6位以上的密码");
		type(m, R.id.mp_et_password, "ab-123");
		// ab-123 is long enough, but the hyphen breaks the letters-and-digits rule; none of the
		// refused saves touch the stored password.
		clickFor(ok, "密码只能由6-16位字母或数字组成");
		type(m, R.id.mp_et_password, "abc123");
		type(m, R.id.mp_et_confirmpwd, "abc124");
		clickFor(ok, "两次输入的密码不一致");
		assertFalse(m.isFinishing());
		assertEquals("old123", u.get("password").getAsString());
	}
}
