/*
 * Holds string constants for the debugger: a flag name and one debugger endpoint URL for each of
 * the SIT, DEV and release environments.
 */
package com.brivania.debuger.config;

public class FYDebugConfig {
    public static final String FLAG = "FYDebugger";
    /**
     * SIT 地址
     */
    public static final String FY_SIT_DEBUGER_URL = "https://sit-debug.example/open";
    /**
     * DEV 地址
     */
    public static final String FY_DEV_DEBUGER_URL = "http://dev-debug.example/open";
    /**
     * Release 地址
     */
    public static final String FY_PRO_DEBUGER_URL = "https://debug.example/open";
}
