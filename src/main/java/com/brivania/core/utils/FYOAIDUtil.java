package com.brivania.core.utils;

import com.brivania.core.api.FYOAIDControllerInterface;

/**
 * The OAID (open anonymous device id) of the Chinese device makers' id service. The SDK ships no
 * provider of that service, so no OAID is known: getOAID gives "" and tells the listener why.
 */
public class FYOAIDUtil {

    private static FYOAIDUtil instance;

    private String oaid = "";

    public static synchronized FYOAIDUtil getInstance() {
        if (instance == null) {
            instance = new FYOAIDUtil();
        }
        return instance;
    }

    /** The OAID known now ("" when none); the listener is told the same. */
    public String getOAID(FYOAIDControllerInterface listener) {
        // A null listener gets nothing and only the return value is given. A listener is called on
        // the caller's thread before this returns.
        if (listener != null) {
            if (FYStringUtils.isEmpty(oaid)) {
                listener.onOAIDGetError("no OAID provider on this device");
            } else {
                listener.onOAIDGetComplete(oaid);
            }
        }
        return oaid;
    }
}
