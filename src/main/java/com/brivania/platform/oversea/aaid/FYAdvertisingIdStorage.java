package com.brivania.platform.oversea.aaid;

import com.brivania.core.utils.FYStorageUtils;

/**
 * The device's advertising id as stored on the device ("" when none was stored), sent as the
 * "aaid" request field.
 */
public class FYAdvertisingIdStorage {

    /**
     * Code that writes the id must use this same key.
     */
    private static final String KEY = "FYPO_ADVERTISING_ID";
    private static FYAdvertisingIdStorage instance;

    public static FYAdvertisingIdStorage getInstance() {
        if (instance == null) {
            instance = new FYAdvertisingIdStorage();
        }
        return instance;
    }

    public String getAdvertisingUUID() {
        // Read from storage on every call with nothing cached here, so a value stored later is
        // seen at once.
        return new FYStorageUtils().getString(KEY);
    }
}
