/*
 * A lazily created single instance that holds no values of its own. It answers each combine extra
 * by passing the key to FYCoreConfigManager.
 */
package com.brivania.combine.manager;

import com.brivania.core.manager.FYCoreConfigManager;

/**
 * The combine settings: the keys of FY_COMBINE_EXTRA_JSON, as FYCoreConfigManager reads them.
 */
public class FYCombineConfigManager {

    private static FYCombineConfigManager instance;

    private FYCombineConfigManager() {

    }

    public static FYCombineConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCombineConfigManager();
        }
        return instance;
    }

    /**
     * Returns FYCoreConfigManager's answer for the key unchanged.
     */
    public String getCombineExtra(String key) {
        return FYCoreConfigManager.getInstance().getCombineExtra(key);
    }
}
