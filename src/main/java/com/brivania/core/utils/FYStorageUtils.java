/*
 * Each call fetches the preferences again from FYAPP's application, so the class keeps no state
 * and every instance sees the same data. Strings and booleans map straight to preferences. Maps,
 * lists and encrypted maps are stored as strings; an encrypted map is kept as Base64 of AES
 * ciphertext keyed from a SHA-256 of the caller's key. Writes use apply, so they reach memory at
 * once and reach disk later.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.brivania.core.base.FYAPP;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's one key-value store, kept across restarts in the application's shared preferences.
 * Maps are kept as JSON (nested objects come back as HashMap), lists as JSON arrays.
 */
public class FYStorageUtils {

    private static final String STORE_NAME = "FYStorage";

    private SharedPreferences preferences() {
        return FYAPP.getInstance().getApplication().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives "", which getMap, getList and getDecryptMap treat as absent.
        return preferences().getString(key, "");
    }

    public void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean getBool(String key) {
        return preferences().getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public Map<String, Object> getMap(String key) {
        String json = getString(key);
        // Stored text that does not parse gives an empty map, not null, because jsonToMap returns
        // an empty map in that case.
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        return FYJSONUtils.jsonToMap(json);
    }

    public void setMap(String key, Map map) {
        // A null map is stored as "{}", which later reads back as an empty map.
        setString(key, FYJSONUtils.mapToJSON(map));
    }

    public Map<String, Object> getDecryptMap(String key, String encryptKey) {
        String cipherText = getString(key);
        if (FYStringUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            // Any failure, whether a wrong or null key, bad Base64 or bad padding, is caught here
            // and gives null.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, encryptKey).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return FYJSONUtils.jsonToMap(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public void setEncryptMap(String key, Map map, String encryptKey) {
        try {
            byte[] plain = FYJSONUtils.mapToJSON(map).getBytes(StandardCharsets.UTF_8);
            // If encryption fails, nothing is written and any earlier value under the key stays.
            setString(key, Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, encryptKey).doFinal(plain), Base64.NO_WRAP));
        } catch (Exception e) {
            FYLog.e("setEncryptMap failed: " + e.getMessage());
        }
    }

    public List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        String json = getString(key);
        if (FYStringUtils.isEmpty(json)) {
            return list;
        }
        // Text that is not a JSON array is logged and gives an empty list.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            FYLog.e("getList failed: " + e.getMessage());
        }
        return list;
    }

    public void setListItem(String listKey, String item) {
        List<String> list = getList(listKey);
        // Duplicates are allowed: adding "a" twice stores ["a","a"].
        list.add(item);
        setString(listKey, new JSONArray(list).toString());
    }

    public void removeListItem(String listKey, String item) {
        List<String> list = getList(listKey);
        // List.remove(Object) drops only the first equal item: removing "a" from ["a","b","a"]
        // leaves ["b","a"].
        list.remove(item);
        setString(listKey, new JSONArray(list).toString());
    }

    public void removeValue(String key) {
        preferences().edit().remove(key).apply();
    }

    private Cipher cipher(int mode, String encryptKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(encryptKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The first 16 bytes of the SHA-256 digest form an AES-128 key, so key text of any length
        // gives a valid key, and the same text always gives the same key.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
        return cipher;
    }
}
