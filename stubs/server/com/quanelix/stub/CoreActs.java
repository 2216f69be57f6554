package com.quanelix.stub;

import com.google.gson.JsonObject;

/**
 * The stand-in's core acts: the version check, file uploads and the files they keep, and the
 * download of the newest APK.
 */
class CoreActs {

	static void register(final ShopServer s) {
		s.on("usercenter/versions", req -> {
			JsonObject v = s.store.settings.getAsJsonObject("version");
			JsonObject obj = new JsonObject();
			obj.addProperty("version_num", v.get("version_num").getAsString());
			obj.addProperty("download_url", req.server.url() + "/download/quanelix.apk");
			obj.addProperty("is_force", v.get("is_force").getAsString());
			obj.addProperty("version_info", v.get("version_info").getAsString());
			return ShopServer.ok("获取成功", obj);
		});
		ShopServer.Act upload = req -> {
			if (req.file == null) {
				return ShopServer.fail("没有上传文件");
			}
			String id = ShopServer.randomId();
			String ext = req.fileName.contains(".") ? req.fileName.substring(req.fileName.lastIndexOf('.')) : "";
			s.store.files.put(id + ext, req.file);
			String url = req.server.url() + "/files/" + id + ext;
			JsonObject user = s.store.find("users", "user_id", req.str("user_id"));
			if (user != null && "upload_user_icon".equals(req.act)) {
				user.addProperty("portrait", url);
			}
			return ShopServer.ok("上传成功", url);
		};
		s.on("usercenter/upload_file", upload);
		s.on("usercenter/upload_user_icon", upload);
		s.on("/download/quanelix.apk", req -> {
			s.store.settings.addProperty("downloads", s.store.settings.has("downloads") ? s.store.settings.get("downloads").getAsInt() + 1 : 1);
			return new byte[4096];
		});
	}
}
