package com.brivania.gamereport2.manager;

import java.util.Map;

/**
 * The game report's environment settings, as FYGameReport2's deprecated setters leave them.
 */
public class UrlManager {
    private static UrlManager instance;
    /**
     * isDev stays false and devUrlMap null until the setters run.
     */
    public boolean isDev;
    public Map devUrlMap;

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }
        return instance;
    }
}
