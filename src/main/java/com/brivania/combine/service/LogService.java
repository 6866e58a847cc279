/*
 * Prepares a log-service builder tagged with the SDK name, version, app id and channel id.
 */
package com.brivania.combine.service;

import com.brivania.combine.FYCombine;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

public class LogService {


    /**
     * Returns the builder unbuilt so callers can add further settings; config is read fresh on
     * each call.
     */
    public static FYCLogService.Builder init() {
        FYCoreConfigManager mCoreConfig = FYCoreConfigManager.getInstance();
        return new FYCLogService.Builder()
                .projectVersion(FYCombine.VERSION)
                .project(FYCombine.NAME)
                .addExtra("app_id", mCoreConfig.FY_GAME_APPID)
                .addExtra("channel_id", mCoreConfig.FY_GAME_CHANNELID);
    }
}
