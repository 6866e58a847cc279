package com.brivania.core.utils;

import com.brivania.core.manager.FYCoreConfigManager;

public class FYRegexUtils {

    /** "#RRGGBB" or "#RGB"; the same rule as FYCoreConfigManager.isColor. */
    public static boolean isColor(String str) {
        // Delegating keeps the two colour checks from drifting apart.
        return FYCoreConfigManager.isColor(str);
    }
}
