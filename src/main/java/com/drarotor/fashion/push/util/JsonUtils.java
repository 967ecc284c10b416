/*
 * Parses JSON text into one object or into a list of objects, using a single shared Gson instance.
 */
package com.drarotor.fashion.push.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用 Gson 把 JSON 文本解析成对象
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJson2Obj(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * 解析 JSON 数组，每一项转为 clazz 的对象
     */
    public static <T> List<T> parseJson2List(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // The text must be a JSON array; getAsJsonArray throws IllegalStateException for an object
        // or a primitive.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            // Each element is mapped on its own, so an array of three objects yields three
            // instances in the same order.
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }
}
