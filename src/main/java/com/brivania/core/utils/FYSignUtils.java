package com.brivania.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The request sign: md5 of "k1=v1&k2=v2&...&key=APPKEY" over the parameters sorted by name,
 * leaving out those whose value is null (FYVolley does not send them).
 */
public class FYSignUtils {

    public static String sign(Map params, String appKey) {
        // TreeMap sorts names by String order, which is case-sensitive, so "B" comes before "a".
        // Keys with the same text collapse to one.
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // Null keys and null values are left out. An empty value is kept and signed as
                // "k=&".
                if (key != null && value != null) {
                    sorted.put(String.valueOf(key), String.valueOf(value));
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // For example, {b=2, a=1} with appKey K signs the text "a=1&b=2&key=K".
        text.append("key=").append(FYStringUtils.clearNull(appKey));
        return FYMD5Utils.md5(text.toString());
    }
}
