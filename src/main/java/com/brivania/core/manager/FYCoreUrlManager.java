/*
 * Builds the gate, log-trace and point-report addresses. coreUrl picks the gate address by the
 * environment from FYCUrlService. In dev, an FY_CORE_URL entry from the dev URL map can replace
 * it; in sit a fixed address is used; otherwise game_issued from the game extra JSON picks the
 * overseas or domestic production gate.
 */
package com.brivania.core.manager;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYCoreUrlManager {

    public static final String FY_CORE_OVERSEA_PRO_URL = "https://sg-gate-nebula.gamesdk-intl.example/open/getConfig";
    private static FYCoreUrlManager instance;

    private FYCoreUrlManager() {

    }

    /**
     * 正式环境地址：game_issued 为 "2" 时使用海外地址，否则使用国内地址
     */
    private String resolveGateUrl() {
        String issued = FYCoreConfigManager.getInstance().getGameExtra("game_issued");
        // Only game_issued equal to "2" selects the overseas address. "1", "", or a missing key
        // all give the domestic one.
        if (!FYStringUtils.isEmpty(issued) && !"1".equals(issued) && "2".equals(issued)) {
            return FY_CORE_OVERSEA_PRO_URL;
        }
        return "https://gate-nebula.gamesdk-cn.example/open/getConfig";
    }

    public static FYCoreUrlManager getInstance() {
        if (instance == null) {
            instance = new FYCoreUrlManager();
        }
        return instance;
    }

    public String coreUrl() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();

        if ("dev".equals(environmentType)) {
            Map<String, String> devURL = FYCUrlService.getInstance().getDevURLMap();
            // A null dev map is replaced with an empty one, so the lookup falls through to the dev
            // default.
            if (devURL == null) {
                devURL = new HashMap<>();
            }
            String core_url = devURL.get("FY_CORE_URL");
            if (FYStringUtils.isEmpty(core_url)) {
                core_url = "http://dev-gate-nebula.gamesdk-dev.example/open/getConfig";
            }
            return core_url;
        }
        if ("sit".equals(environmentType)) {
            return "https://sit-gate-nebula.gamesdk-cn.example/open/getConfig";
        }

        // 正式环境
        return resolveGateUrl();

    }

    public String logTraceUrl() {
        return devUrl("FY_LOG_TRACE_URL", "https://dlog.gamesdk-cn.example/mt");
    }

    public String pointReportUrl() {
        return devUrl("FY_POINT_REPORT_URL", "https://dlog.gamesdk-cn.example/point");
    }

    /** In the dev environment a non-empty entry of the dev URL map replaces the address. */
    private String devUrl(String key, String url) {
        return FYCUrlService.getInstance().getURL(key, url, url, url);
    }
}
