package com.obdavex.sandbox.platform.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * The sandbox platform's server, by environment: in "dev" the dev URL map's FYSP_PLATFORM_URL
 * (else the dev default), in "sit" the SIT server, else production.
 */
public class FYSPURLManager {

    private static final String PLATFORM_SIT_URL = "https://sit-api.sandbox.example";
    private static final String PLATFORM_PRO_URL = "https://api.sandbox.example";
    private static final String PLATFORM_DEV_URL = "http://api-sandbox.dev.example";

    private static FYSPURLManager instance;

    public static FYSPURLManager getInstance() {
        if (instance == null) {
            instance = new FYSPURLManager();
        }
        return instance;
    }

    public String getBaseURL() {
        String envConfig = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(envConfig)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            String url = devURLMap == null ? null : devURLMap.get("FYSP_PLATFORM_URL");
            return FYStringUtils.isEmpty(url) ? PLATFORM_DEV_URL : url;
        } else if ("sit".equals(envConfig)) {
            return PLATFORM_SIT_URL;
        }
        return PLATFORM_PRO_URL;
    }
}
