/*
 * Converts objects to JSON strings and back with Gson, routed through the instrumentation wrapper.
 * Each call builds a fresh Gson, so the two methods share no serializer state.
 */
package com.drarotor.fashion.protocol;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;

public class Serializer {
	public static String obj2Json(Object o) {
		final Gson gson = new Gson();
		String result = GsonInstrumentation.toJson(gson, o);
		return result;
	}

	public static <T> T json2Obj(String json, Class<T> classOfT) {
		final Gson gson = new Gson();
		T result = GsonInstrumentation.fromJson(gson, json, classOfT);
		return result;
	}

}
