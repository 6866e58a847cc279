package com.brivania.core.utils;

import java.net.URLEncoder;
import java.util.Map;

public class FYURLUtils {

    /** "k1=v1&k2=v2" as the values read, for reports; null values are left out. */
    public static String mapToURLParam(Map params) {
        return join(params, false);
    }

    /** The same with names and values url-encoded (UTF-8): a query string or form body. */
    public static String mapToURLParamPlus(Map params) {
        return join(params, true);
    }

    private static String join(Map params, boolean encode) {
        StringBuilder text = new StringBuilder();
        if (params == null) {
            return "";
        }
        // The pairs come in the map's iteration order, which is not fixed for a HashMap.
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (key == null || value == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            // Unencoded, a value holding '&' or '=' cannot be split back, so that form is only for
            // reading.
            text.append(encode ? encode(String.valueOf(key)) : key).append('=')
                    .append(encode ? encode(String.valueOf(value)) : value);
        }
        return text.toString();
    }

    private static String encode(String text) {
        try {
            // Form-style encoding turns spaces into '+': "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
