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
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanelix.app.R;
import com.quanelix.app.ServerCase;
import com.quanelix.app.mine.person.ModifypwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerCase {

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
		ShadowToast.reset();
		v.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for a code on the screen's button; the countdown shows once the server sent it. */
	private static String code(Activity a, int phoneId, int buttonId, String phone) throws Exception {
		type(a, phoneId, phone);
		Button b = a.findViewById(buttonId);
		b.performClick();
		waitFor(() -> b.getText().toString().endsWith("秒后重发"));
		return server.store.codes.get(phone);
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		JsonObject u = user("13900000004", "old123");
		ForgetpwdActivity f = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
		type(f, R.id.fp_et_verification, code(f, R.id.fp_et_phonenumber, R.id.fp_bt_validation, "13900000004"));
		f.findViewById(R.id.fp_bt_next).performClick();
		waitFor(() -> shadowOf(f).peekNextStartedActivityForResult() != null);
		Intent next = shadowOf(f).getNextStartedActivityForResult().intent;
		ModifypwdActivity m = Robolectric.buildActivity(ModifypwdActivity.class, next).setup().get();
		type(m, R.id.mp_et_password, "new456");
		type(m, R.id.mp_et_confirmpwd, "new456");
		m.findViewById(R.id.mp_bt_confirm).performClick();
		waitFor(m::isFinishing);
		assertEquals(1, shadowOf(m).getResultCode());
		shadowOf(f).receiveResult(next, 1, null);
		assertTrue(f.isFinishing());
		assertEquals("new456", u.get("password").getAsString());
	}

	@Test
	public void changingPasswordNeedsTheOldOne() throws Exception {
		JsonObject u = user("13900000005", "old123");
		login(u.get("user_id").getAsInt());
		UserpwdActivity a = Robolectric.buildActivity(UserpwdActivity.class).setup().get();
		type(a, R.id.up_et_pwd, "wrong1");
		type(a, R.id.up_et_newpwd, "new456");
		type(a, R.id.up_et_newpwd2, "new456");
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
		String first = code(f, R.id.fp_et_phonenumber, R.id.fp_bt_validation, "13900000006");
		String second = code(f, R.id.fp_et_phonenumber, R.id.fp_bt_validation, "13900000007");
		type(f, R.id.fp_et_verification, first);
		clickFor(f.findViewById(R.id.fp_bt_next), "验证码错误");
		type(f, R.id.fp_et_phonenumber, "13900000006");
		f.findViewById(R.id.fp_bt_next).performClick();
		waitFor(() -> shadowOf(f).peekNextStartedActivityForResult() != null);
		assertEquals(second, server.store.codes.get("13900000007"));
	}

	@Test
	public void phoneChecks() throws Exception {
		ForgetpwdActivity f = Robolectric.buildActivity(ForgetpwdActivity.class).setup().get();
		type(f, R.id.fp_et_phonenumber, "1390000008");
		clickFor(f.findViewById(R.id.fp_bt_validation), "请输入正确的手机号码");
		type(f, R.id.fp_et_phonenumber, "13900000008");
		clickFor(f.findViewById(R.id.fp_bt_validation), "该手机号未注册");
		assertNull(server.store.codes.get("13900000008"));
	}

	@Test
	public void newPasswordChecks() throws Exception {
		JsonObject u = user("13900000009", "old123");
		Intent i = new Intent(context(), ModifypwdActivity.class).putExtra("phone", "13900000009");
		ModifypwdActivity m = Robolectric.buildActivity(ModifypwdActivity.class, i).setup().get();
		View ok = m.findViewById(R.id.mp_bt_confirm);
		clickFor(ok, "请输入6位以上的密码");
		type(m, R.id.mp_et_password, "ab12");
		clickFor(ok, "请输入6位以上的密码");
		type(m, R.id.mp_et_password, "ab-123");
		clickFor(ok, "密码只能由6-16位字母或数字组成");
		type(m, R.id.mp_et_password, "abc123");
		type(m, R.id.mp_et_confirmpwd, "abc124");
		clickFor(ok, "两次输入的密码不一致");
		assertFalse(m.isFinishing());
		assertEquals("old123", u.get("password").getAsString());
	}
}
