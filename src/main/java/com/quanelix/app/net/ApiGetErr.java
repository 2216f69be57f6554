/*
 * Turns an error response into a message for the user. Both parsers make JSON text from res and
 * decode it with Gson, into ErrList or ErrItem. They then pass the decoded code to getCodeStr. If
 * anything in that chain throws, the fixed default message is returned instead.
 */
package com.quanelix.app.net;

import android.content.Context;

import com.google.gson.Gson;

public class ApiGetErr {
	
	/**
	 * 解析列表类型的错误返回，得到提示字符串
	 * @param res 返回内容，非String时取toString()
	 * @return 提示字符串，解析失败时为默认提示
	 */
	public static<T> String UpdateListErr(T res, Context context) {
		String result = "亲，网络不给力";
		try {
			String json;
	        if (res instanceof String) {
	            json = (String) res;
	        } else {
	            json = res.toString();
	        }
			// A null res makes toString throw, and JSON that Gson decodes to null makes getCode
			// throw. Both end in the empty catch and keep the default. On success the default is
			// replaced by whatever getCodeStr returns.
			ErrList errList = new Gson().fromJson(json, ErrList.class);
			result = getCodeStr(errList.getCode(), context);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 解析单个实体类型的错误返回，得到提示字符串
	 * @param res 返回内容，非String时取toString()
	 * @return 提示字符串，解析失败时为默认提示
	 */
	public static String UpdateItemErr(Object res, Context context) {
		String result = "亲，网络不给力";
		try {
			String json;
	        if (res instanceof String) {
	            json = (String) res;
	        } else {
	            json = res.toString();
	        }
			// Same steps as UpdateListErr, decoding into ErrItem instead.
			ErrItem errItem = new Gson().fromJson(json, ErrItem.class);
			result = getCodeStr(errItem.getCode(), context);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 根据code返回相应的字符，目前未做映射，始终返回null
	 */
	public static String getCodeStr(int code, Context context) {
		return null;
		
	}

}
