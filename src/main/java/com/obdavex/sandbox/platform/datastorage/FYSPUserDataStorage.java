package com.obdavex.sandbox.platform.datastorage;

import com.brivania.core.utils.FYStorageUtils;

/**
 * The remembered user, kept across restarts: one JSON object with "user_id", "username",
 * "password" and "token" ("" when nobody is remembered).
 */
public class FYSPUserDataStorage {

    /**
     * Changing this key forgets the remembered user.
     */
    private static final String USER_KEY = "fysp_login_user";

    private static FYSPUserDataStorage instance;

    private final FYStorageUtils storage = new FYStorageUtils();

    public static FYSPUserDataStorage getInstance() {
        if (instance == null) {
            instance = new FYSPUserDataStorage();
        }
        return instance;
    }

    public String getAllUser() {
        return storage.getString(USER_KEY);
    }

    /**
     * Overwrites the whole record, so the caller must pass the complete JSON object.
     */
    public void setUser(String userJson) {
        storage.setString(USER_KEY, userJson);
    }

    public void clearUser() {
        storage.removeValue(USER_KEY);
    }
}
