package com.quanelix.stub;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in's login acts: phone check with a texted code (kept per phone and
 * printed), code check, registration, password and third-party login, password change and reset.
 * Passwords are kept in each user's row; third-party uids in the row's "qq", "weixin" or "weibo".
 */
class UserActs {

	static void register(final ShopServer s) {
		final Random random = new Random();
		// Phones whose code checked out, until they register or reset their password.
		final Set<String> checked = new HashSet<String>();
		s.on("index/check_phone", req -> {
			String phone = req.str("phone");
			boolean known = s.store.find("users", "phone_mob", phone) != null;
			if (req.num("type") == 0 && known) {
				return ShopServer.fail("该手机号已注册");
			}
			if (req.num("type") == 1 && !known) {
				return ShopServer.fail("该手机号未注册");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			synchronized (s.store.codes) {
				s.store.codes.put(phone, code);
			}
			System.out.println("[stand-in] code for " + phone + ": " + code);
			return ShopServer.ok("验证码已发送", "");
		});
		s.on("index/check_sms", req -> {
			String phone = req.str("phone");
			synchronized (s.store.codes) {
				String code = s.store.codes.get(phone);
				if (code == null || !code.equals(req.str("code"))) {
					return ShopServer.fail("验证码错误");
				}
				s.store.codes.remove(phone);
				checked.add(phone);
			}
			JsonObject user = s.store.find("users", "phone_mob", phone);
			return ShopServer.ok("验证成功", user == null ? 0 : user.get("user_id").getAsInt());
		});
		s.on("usercenter/info_register_app", req -> {
			String phone = req.str("phone_tel");
			if (s.store.find("users", "phone_mob", phone) != null) {
				return ShopServer.fail("该手机号已注册");
			}
			synchronized (s.store.codes) {
				if (!checked.remove(phone)) {
					return ShopServer.fail("请先验证手机号");
				}
			}
			JsonObject user = new JsonObject();
			user.addProperty("user_id", s.store.nextId("users", "user_id"));
			user.addProperty("phone_mob", phone);
			user.addProperty("password", req.str("ems_password"));
			user.addProperty("user_name", phone);
			user.addProperty("portrait", "");
			user.addProperty("birthday", "");
			user.addProperty("user_score", 0);
			s.store.table("users").add(user);
			return ShopServer.ok("注册成功", user.get("user_id").getAsInt());
		});
		s.on("usercenter/info_login_app", req -> {
			String name = req.str("ems_username");
			JsonObject user = s.store.find("users", "phone_mob", name);
			if (user == null) {
				user = s.store.find("users", "user_name", name);
			}
			if (user == null || !user.get("password").getAsString().equals(req.str("ems_password"))) {
				return ShopServer.fail("用户名或密码错误");
			}
			return ShopServer.ok("登录成功", user.get("user_id").getAsInt());
		});
		s.on("usercenter/oauth", req -> {
			String type = req.str("type");
			String uid = req.str("uid");
			if (!(type.equals("qq") || type.equals("weixin") || type.equals("weibo")) || uid.isEmpty() || uid.equals("null")) {
				return ShopServer.fail("授权信息有误");
			}
			synchronized (s.store) {
				JsonObject user = s.store.find("users", type, uid);
				if (user == null) {
					user = new JsonObject();
					user.addProperty("user_id", s.store.nextId("users", "user_id"));
					user.addProperty("phone_mob", "");
					user.addProperty("password", "");
					user.addProperty("user_name", req.str("nickname"));
					user.addProperty("portrait", req.str("avatar"));
					user.addProperty("birthday", "");
					user.addProperty("user_score", 0);
					user.addProperty(type, uid);
					s.store.table("users").add(user);
				}
				return ShopServer.ok("登录成功", user.get("user_id").getAsInt());
			}
		});
		s.on("usercenter/upd_password", req -> {
			JsonObject user = s.store.find("users", "user_id", req.str("user_id"));
			if (user == null) {
				return ShopServer.fail("用户不存在");
			}
			if (!user.get("password").getAsString().equals(req.str("orig_password"))) {
				return ShopServer.fail("原密码错误");
			}
			if (!req.str("new_password").equals(req.str("confirm_password"))) {
				return ShopServer.fail("两次输入的密码不一致");
			}
			user.addProperty("password", req.str("new_password"));
			return ShopServer.ok("密码修改成功", "");
		});
		s.on("usercenter/edit_user_password", req -> {
			String phone = req.str("phone");
			JsonObject user = s.store.find("users", "phone_mob", phone);
			if (user == null) {
				return ShopServer.fail("该手机号未注册");
			}
			synchronized (s.store.codes) {
				if (!checked.remove(phone)) {
					return ShopServer.fail("请先验证手机号");
				}
			}
			user.addProperty("password", req.str("password"));
			return ShopServer.ok("密码重置成功", "");
		});
	}
}
