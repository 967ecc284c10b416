/*
 * Wraps one shared Gson instance; parseJson2Obj returns a plain Object that callers must cast to
 * clazz.
 */
package com.jalsalia.sdk.util;

import com.google.gson.Gson;

public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 把json解析成clazz的对象
	 */
	public static Object parseJson2Obj(String json, Class<?> clazz) {
		return gson.fromJson(json, clazz);
	}
}
