/*
 * Routes every GET and POST helper through one shared AsyncHttpClient. Each helper first passes
 * its URL through getAbsoluteUrl, then hands the URL, any params and the handler to the client.
 * The client reports the result asynchronously to that handler. getClient creates the client on
 * first use with a 5000 ms timeout, and later calls reuse it.
 */
package com.quanelix.app.net;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class RestClient {
	private static AsyncHttpClient client;
	
	/**
	 * Every helper calls this, so settings applied to the single instance carry over to all later
	 * requests.
	 */
	public static AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(5000);
		}
		return client;
		
	}
	
	/**
	 * The GET overloads differ only in params and handler type. The handler type decides whether
	 * the body arrives as raw bytes, parsed JSON or binary data.
	 */
	public static void get(String urlString, AsyncHttpResponseHandler res) {
		getClient().get(getAbsoluteUrl(urlString), res);
	}
	
	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res)  {
		getClient().get(getAbsoluteUrl(urlString), params, res);
	}
	
	public static void get(String urlString, JsonHttpResponseHandler res) {
		getClient().get(getAbsoluteUrl(urlString), res);
	}
	
	public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res) {
		getClient().get(getAbsoluteUrl(urlString), params, res);
	}
	
	public static void get(String urlString, BinaryHttpResponseHandler bHandler) {
		getClient().get(getAbsoluteUrl(urlString), bHandler);
	}

	public static void get(String urlString, RequestParams params, BinaryHttpResponseHandler bHandler) {
		getClient().get(getAbsoluteUrl(urlString), params, bHandler);
	}

	public static void post(String urlString, AsyncHttpResponseHandler res) {
		getClient().post(getAbsoluteUrl(urlString), res);
	}
	
	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
		getClient().post(getAbsoluteUrl(urlString), params, res);
	}
	/**
	 * Sends the params with a fixed application/json content type and no extra headers. The
	 * context lets the library cancel requests tied to it.
	 */
	public static void post(Context context, String urlString, RequestParams params, AsyncHttpResponseHandler res){
		getClient().post(context, getAbsoluteUrl(urlString), null, params, "application/json", res);

	}
	
	public static void post(String urlString, JsonHttpResponseHandler res) {
		getClient().post(getAbsoluteUrl(urlString), res);
	}
	
	public static void post(String urlString, RequestParams params, JsonHttpResponseHandler res) {
		getClient().post(getAbsoluteUrl(urlString), params, res);
	}

	/**
	 * Makes exactly the same call as post(String, RequestParams, JsonHttpResponseHandler).
	 */
	public static void postBase(String urlString, RequestParams params, JsonHttpResponseHandler res) {
		getClient().post(getAbsoluteUrl(urlString), params, res);
	}
	
	/**
	 * POST请求数据:json格式
	 * @param url 地址
	 * @param jsonString  json字符串
	 * @param responseHandler 回调处理的响应处理程序（接口回调函数）
	 */
	public static void postJson(Context context, String url, String jsonString, AsyncHttpResponseHandler responseHandler) {
	
		try {
			// The body is encoded as UTF-8. If building it throws, the catch only prints the stack
			// trace, no request is sent and the handler is never called.
			StringEntity entityJson= new StringEntity(jsonString,"UTF-8");
			getClient().post(context, getAbsoluteUrl(url), entityJson, "application/json", responseHandler);
			Log.i("Http请求地址：",getAbsoluteUrl(url)+jsonString);
			Log.i("Http请求参数：",""+jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The system property "quanelix.server" (e.g. http://127.0.0.1:8080) replaces the scheme and
	 * host of every request URL; unset, URLs stay as written.
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		String server = System.getProperty("quanelix.server");
		if (server == null || server.length() == 0) {
			return relativeUrl;
		}
		return relativeUrl.replaceFirst("^[a-zA-Z]+://[^/?]+", server);
	}
	
	

}
