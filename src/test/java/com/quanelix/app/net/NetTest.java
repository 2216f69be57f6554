/*
 * Exercises the network layer against the test server: token handover between replies, how request
 * text is encoded, multipart upload, and the server URL rewrite. Requests reply through a Handler
 * on the main looper. handler() writes the message object as a string into done[0], which the
 * tests poll with waitFor and reset between calls.
 */
package com.quanelix.app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;

import com.quanelix.app.ServerCase;
import com.quanelix.app.base.LocalAppConfigUtil;
import com.quanelix.app.mine.setting.FeedBack;
import com.quanelix.app.mine.shopcar.CartAttribute;
import com.quanelix.app.utils.UploadUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class NetTest extends ServerCase {

	/**
	 * A single slot written by the handler callback; null means no reply has arrived yet.
	 */
	private final String[] done = new String[1];

	private Handler handler() {
		// Returning true marks the message as handled.
		return new Handler(Looper.getMainLooper(), msg -> {
			done[0] = String.valueOf(msg.obj);
			return true;
		});
	}

	@Test
	public void tokenFromFirstReplyIsSentOnTheNext() throws Exception {
		LocalAppConfigUtil config = LocalAppConfigUtil.getInstance(context());
		// Starting from an empty token makes the first call fetch one from the reply.
		config.setDataInterfaceToken("");
		ApiClient.App_Version(context(), new CartAttribute(), handler(), config.getDataInterfaceToken(), "021");
		waitFor(() -> done[0] != null);
		// Trimmed before the emptiness check so whitespace alone does not count as a token.
		String token = config.getDataInterfaceToken().trim();
		assertFalse(token.isEmpty());
		done[0] = null;
		// The second call sends the token that the first reply stored in config.
		ApiClient.App_Version(context(), new CartAttribute(), handler(), config.getDataInterfaceToken(), "021");
		waitFor(() -> done[0] != null);
		// lastToken is the token the server saw on the most recent request.
		assertEquals(token, server.lastToken);
	}

	@Test
	public void userTextKeepsItsSpaces() throws Exception {
		FeedBack fb = new FeedBack();
		fb.setUser_id("1");
		fb.setOption_str("建议");
		// Spaces and an apostrophe must reach the stored row unchanged.
		fb.setInfo("送货 很快 it's good");
		ApiClient.feedback(context(), fb, handler(), "", "021");
		waitFor(() -> done[0] != null);
		assertEquals("送货 很快 it's good", server.store.table("feedback").get(0).get("info").getAsString());
	}

	@Test
	public void uploadSendsFileAndFieldsAndServerKeepsIt() throws Exception {
		File f = File.createTempFile("pic", ".jpg");
		// The bytes include 0xff, CR LF and NUL, which a text encoding would alter.
		byte[] bytes = {1, 2, 3, (byte) 0xff, 13, 10, 0};
		Files.write(f.toPath(), bytes);
		// result[0] holds the code and result[1] the message; the code is written last, so once
		// polling sees it the message is already set.
		final Object[] result = new Object[2];
		UploadUtil util = UploadUtil.getInstance();
		util.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			public void onUploadDone(int responseCode, String message) {
				result[1] = message;
				result[0] = responseCode;
			}

			public void onUploadProcess(int uploadSize) {
			}

			public void initUpload(int fileSize) {
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "1");
		params.put("http_param_filetype", "user_icon");
		util.uploadFile(f.getPath(), "uploadfile", "https://api.mallapp.example/index.php?app=usercenter&act=upload_user_icon", params);
		waitFor(() -> result[0] != null);
		assertEquals(UploadUtil.UPLOAD_SUCCESS_CODE, result[0]);
		// The reply's obj is the stored file's URL, and its last path segment is the key in
		// server.store.files.
		String url = new JSONObject((String) result[1]).getString("obj");
		assertArrayEquals(bytes, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
		// The upload also records that URL as user 1's portrait.
		assertEquals(url, server.store.find("users", "user_id", 1).get("portrait").getAsString());
	}

	@Test
	public void serverSettingSwapsOnlySchemeAndHost() {
		String url = "https://api.mall.example/index.php?app=usercenter&act=versions";
		// With the quanelix.server property set, the scheme and host are replaced by the test
		// server's while the path and query stay.
		assertEquals(server.url() + "/index.php?app=usercenter&act=versions", RestClient.getAbsoluteUrl(url));
		// Without the property the URL passes through unchanged; finally restores the property for
		// later tests.
		System.clearProperty("quanelix.server");
		try {
			assertEquals(url, RestClient.getAbsoluteUrl(url));
		} finally {
			System.setProperty("quanelix.server", server.url());
		}
	}
}
