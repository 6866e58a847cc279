/*
 * Picks the combine server's base address on every call. Dev, either forced by setIsDev or
 * reported by FYCUrlService, gives a dev address. Sit gives the sit address, and anything else
 * gives production.
 */
package com.brivania.combine.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

public class FYCombineURLManager {

    private static final String COMBINE_SIT_URL = "https://sit-api.combine.example";
    private static final String COMBINE_PRO_URL = "https://api.combine.example";
    private static final String COMBINE_DEV_URL = "http://api-combine.dev.example";

    private static FYCombineURLManager instance;

    private boolean isDev;
    /**
     * Raw map kept as given. When it is non-null it replaces FYCUrlService's map entirely, even if
     * it has no FY_COMBINE_URL entry.
     */
    private Map devURLMap;

    private FYCombineURLManager() {

    }

    public static FYCombineURLManager getInstance() {
        if (instance == null) {
            instance = new FYCombineURLManager();
        }
        return instance;
    }

    public void setIsDev(boolean isDev) {
        this.isDev = isDev;
    }

    public void setDevURLMap(Map devURLMap) {
        this.devURLMap = devURLMap;
    }

    /**
     * Recomputed on every call. In dev, FY_COMBINE_URL of the dev URL map (the one set here, else
     * FYCUrlService's) overrides the default dev address.
     */
    public String getBaseURL() {
        String envConfig = FYCUrlService.getInstance().getEnvironmentType();
        // isDev wins over the reported environment. For example, isDev true with environment sit
        // still returns a dev address.
        if (isDev || "dev".equals(envConfig)) {
            Map urlMap = devURLMap != null ? devURLMap : FYCUrlService.getInstance().getDevURLMap();
            String url = urlMap == null ? null : (String) urlMap.get("FY_COMBINE_URL");
            // A missing or empty FY_COMBINE_URL falls back to COMBINE_DEV_URL; the other map is
            // not consulted.
            return FYStringUtils.isEmpty(url) ? COMBINE_DEV_URL : url;
        } else if ("sit".equals(envConfig)) {
            return COMBINE_SIT_URL;
        }
        // A null or unrecognised environment name ends here, at production.
        return COMBINE_PRO_URL;
    }
}
