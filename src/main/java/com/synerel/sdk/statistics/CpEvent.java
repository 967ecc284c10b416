/*
 * Extends the log library's event track with helpers that build a one-key JSON object as an event
 * property. The value is either a single string, or a comma-separated string split into a JSON
 * array. A third helper fires an event with such a property at once.
 */
package com.synerel.sdk.statistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的行为track，即 com.jalsalia.sdk.viplog.CpEvent，另加以JSON作为属性的写法。
 */
public class CpEvent extends com.jalsalia.sdk.viplog.CpEvent {

	public CpEvent(String activity) {
		super(activity);
	}

	/**
	 * 例如 ("pay_type", "137") 得到 {"pay_type":"137"}
	 */
	public static String JsonKeyValuePairToString(String key, String value) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(key, value);
		} catch (JSONException e) {
		}
		return jo.toString();
	}

	/**
	 * value为以 "," 分隔的列表，例如 ("order_sn_list", "a,b") 得到 {"order_sn_list":["a","b"]}
	 */
	public static String JsonKeyArrayValuePairToString(String key, String value) {
		JSONArray array = new JSONArray();
		// A null or empty value gives an empty array rather than one empty item, e.g. ("k", "")
		// yields {"k":[]}; split also drops trailing empties, so "a,b," gives ["a","b"].
		if (value != null && value.length() > 0) {
			for (String item : value.split(",")) {
				array.put(item);
			}
		}
		JSONObject jo = new JSONObject();
		try {
			jo.put(key, array);
		} catch (JSONException e) {
		}
		return jo.toString();
	}

	/**
	 * 立即发生的行为，属性为 {key:value}
	 */
	public static void trigWithJsonKeyValuePair(String activity, String key, String value) {
		trig(activity, JsonKeyValuePairToString(key, value));
	}
}
