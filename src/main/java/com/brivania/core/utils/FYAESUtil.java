package com.brivania.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding as the server sends encrypted fields: the text is Base64, the AES key is
 * the first 16 bytes of the UTF-8 key (zero-padded when shorter) and the IV is the same 16 bytes.
 */
public class FYAESUtil {

    /** The plain text, or "" when it cannot be decrypted. */
    public static String aesCBCEDecrypt(String cipherText, String key) {
        try {
            // For example, key "abc" gives its 3 UTF-8 bytes plus 13 zero bytes. A longer key is
            // cut to 16 bytes, so keys alike in those bytes decrypt alike.
            byte[] keyBytes = Arrays.copyOf(FYStringUtils.clearNull(key).getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            // Null or non-Base64 text, a wrong key or bad padding all land in the catch and give
            // "".
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            FYLog.d("aesCBCEDecrypt:" + e);
            return "";
        }
    }
}
