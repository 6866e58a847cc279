package com.brivania.platform.oversea.util;

/**
 * Checks on configuration text.
 */
public class RegexUtils {

    /**
     * True for a colour Color.parseColor reads: #RRGGBB or #AARRGGBB.
     */
    public static boolean isColor(String color) {
        // The anchors make the whole string match. Null, "#fff" and colour names such as "red" are
        // false.
        return color != null && color.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
    }
}
