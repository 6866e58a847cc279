/*
 * Supplies the common starting point for payment log events. init returns a new FYCLogService
 * builder already tagged with this module's name and version, the pay chain, and the configured
 * game app id and channel id.
 */
package com.brivania.pay.google.service;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.pay.google.FYPayGoogle;

public class LogService {

    public static final String Id51001 = "51001";
    public static final String Id51002 = "51002";
    public static final String Id51003 = "51003";
    public static final String Id51004 = "51004";


    public static FYCLogService.Builder init() {
        return new FYCLogService.Builder()
                .projectVersion(FYPayGoogle.VERSION)
                .project(FYPayGoogle.NAME)
                .chain("pay")
                .addExtra("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }
}
