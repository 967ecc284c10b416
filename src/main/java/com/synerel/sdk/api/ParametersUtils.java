/*
 * Turns a parameter object into a sorted key/value map by reflection and renders it as a URL query
 * string, next to a caller-supplied header map that is stored as given. The constructor walks from
 * the concrete class up to, but not including, Object and stores each non-null instance field as a
 * string. getParams and getReqURL then read that same map, so edits to the returned map also
 * change the query string.
 */
package com.synerel.sdk.api;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 把参数对象转成请求参数：对象的每个字段（含父类字段和private字段）以Java字段名为key，
 * 值为null的字段不发送，static和transient字段不算参数。
 */
public class ParametersUtils {

	/**
	 * Sorted by key, so a VipBaseSecretParam yields marsCid, userSecret, userToken in that order.
	 */
	private final TreeMap<String, String> params = new TreeMap<String, String>();

	private final HashMap<String, String> headerMap;

	public ParametersUtils(Object param) {
		this(param, new HashMap<String, String>());
	}

	public ParametersUtils(Object param, HashMap<String, String> header) {
		this.headerMap = header;
		if (param != null) {
			for (Class<?> clazz = param.getClass(); clazz != null && clazz != Object.class; clazz = clazz
					.getSuperclass()) {
				for (Field field : clazz.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
							|| field.isSynthetic())
						continue;
					// 子类中同名字段优先
					if (params.containsKey(field.getName()))
						continue;
					try {
						field.setAccessible(true);
						Object value = field.get(param);
						if (value != null)
							params.put(field.getName(), String.valueOf(value));
					} catch (IllegalAccessException e) {
					}
				}
			}
		}
	}

	/**
	 * 参数按key排序
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getHeaderMap() {
		return headerMap;
	}

	/**
	 * 拼成URL的查询部分，例如 "?a=1&b=%E4%BD%A0"；没有参数时为空串。
	 */
	public String getReqURL() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(sb.length() == 0 ? '?' : '&');
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
