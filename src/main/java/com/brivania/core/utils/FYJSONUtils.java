/*
 * Converts between JSON text and plain Java maps using org.json. Parsing goes through
 * jsonToJSONObject, then toMap and toValue walk the tree recursively, turning objects into
 * HashMap, arrays into ArrayList and JSON null into Java null. Serializing treats a null map or
 * object as "{}".
 */
package com.brivania.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FYJSONUtils {

    /**
     * Empty or unparsable text gives null.
     */
    public static JSONObject jsonToJSONObject(String json) {
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Nested objects come back as HashMap and arrays as ArrayList; empty or unparsable text gives
     * an empty map.
     */
    public static Map jsonToMap(String json) {
        JSONObject object = jsonToJSONObject(json);
        if (object == null) {
            return new HashMap();
        }
        return toMap(object);
    }

    public static String mapToJSON(Map map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }

    public static String jsonObjectToJSON(JSONObject object) {
        if (object == null) {
            return "{}";
        }
        return object.toString();
    }

    private static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt is used because every key comes from the object itself, so the lookup always
            // finds a value.
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Elements also go through toValue, so [1,{"a":null}] becomes a list holding 1 and
                // a map with a mapped to null.
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSON null arrives as the JSONObject.NULL sentinel and is turned into Java null so that
        // callers can test it with == null.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
