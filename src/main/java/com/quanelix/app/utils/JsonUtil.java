/*
 * Parses the text of a JSON array into a list of the class whose name is given, using fastjson.
 */
package com.quanelix.app.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 把接口返回的JSON数组转成实体列表；列表字段为java.util.ArrayList
 */
public class JsonUtil<T> {

	@SuppressWarnings("unchecked")
	public List<T> json2List(String json, String className) {
		// Null, or text that does not start with '[' after trimming, gives an empty list instead
		// of a parse error.
		if (json == null || !json.trim().startsWith("[")) {
			return new ArrayList<T>();
		}
		try {
			return (List<T>) JSON.parseArray(json, Class.forName(className));
		} catch (ClassNotFoundException e) {
			// An unknown class name is raised as an IllegalArgumentException that carries the
			// name.
			throw new IllegalArgumentException(className, e);
		}
	}
}
