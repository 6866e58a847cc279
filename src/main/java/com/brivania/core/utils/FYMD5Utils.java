/*
 * Hashes text with MD5 into lowercase hex.
 */
package com.brivania.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FYMD5Utils {

    /** 32 lowercase hex characters of the MD5 of the UTF-8 text; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from sign-extending: byte -1 becomes ff,
                // not ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
