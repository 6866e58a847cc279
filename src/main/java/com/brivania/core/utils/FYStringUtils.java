/*
 * String helpers for null-or-empty checks, null-to-empty conversion, a random UUID as 32 hex
 * digits without dashes, and a test for text that parses as a Java int.
 */
package com.brivania.core.utils;

import java.util.UUID;

public class FYStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为 ""
     */
    public static String clearNull(String str) {
        return str == null ? "" : str;
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isInteger(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            // Integer.parseInt allows one leading sign, so "-12" and "+7" pass, while "1.0", " 5"
            // and values past 2147483647 throw and give false.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
