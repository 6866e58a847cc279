package com.obdavex.sandbox.platform.service;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;

public class LogService {

    /** A new report builder for the sandbox platform, tagged with the game's app and channel ids. */
    public static FYCLogService.Builder init() {
        // Each call gives a new builder, and the app and channel ids are read from the config
        // manager at that moment.
        return new FYCLogService.Builder()
                .projectVersion("3.3.49")
                .project("FYSandboxPlatform")
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
