package com.obdavex.sandbox.platform.manager;

import com.brivania.core.manager.FYCUrlService;

/**
 * The sandbox platform's server, by environment: in "dev" the dev URL map's FYSP_PLATFORM_URL
 * (else the dev default), in "sit" the SIT server, else production.
 */
public class FYSPURLManager {

    private static final String PLATFORM_SIT_URL = "https://sit-api.sandbox.example";
    private static final String PLATFORM_PRO_URL = "https://api.sandbox.example";
    /**
     * The dev server is plain http; the SIT and production servers use https.
     */
    private static final String PLATFORM_DEV_URL = "http://api-sandbox.dev.example";

    private static FYSPURLManager instance;

    public static FYSPURLManager getInstance() {
        if (instance == null) {
            instance = new FYSPURLManager();
        }
        return instance;
    }

    public String getBaseURL() {
        // Nothing is cached here; each call asks FYCUrlService again.
        return FYCUrlService.getInstance().getURL("FYSP_PLATFORM_URL", PLATFORM_DEV_URL, PLATFORM_SIT_URL, PLATFORM_PRO_URL);
    }
}
