package com.brivania.pay.google.manager;

import java.util.Map;

/**
 * The pay module's dev settings, as FYPayGoogle.setDev and setDevURLMap hand them on.
 */
public class FYPayURLManager {

    private static FYPayURLManager instance;

    private boolean isDev;
    private Map devURLMap;

    public static FYPayURLManager getInstance() {
        if (instance == null) {
            instance = new FYPayURLManager();
        }
        return instance;
    }

    public void setDev(boolean isDev) {
        this.isDev = isDev;
    }

    public void setDevURLMap(Map devURLMap) {
        // Stores the caller's map itself, not a copy. isDev starts false.
        this.devURLMap = devURLMap;
    }
}
