/*
 * Builds a preconfigured log builder and names the numeric event ids that are reported through it.
 * init returns a new FYCLogService.Builder on each call, tagged with this module's project name
 * and version and with the game's app and channel ids.
 */
package com.brivania.platform.oversea.service;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.platform.oversea.FYPlatformOversea;

public class LogService {

    /**
     * The app and channel ids are read from FYCoreConfigManager at each call, so init must run
     * after that config is loaded for them to carry real values.
     */
    public static FYCLogService.Builder init(){
        return new FYCLogService.Builder()
                .projectVersion(FYPlatformOversea.FYPlatformOverseaVersion)
                .project("FYPlatformOversea")
                .addExtra("app_id",FYCoreConfigManager.getInstance().FY_GAME_APPID)
                .addExtra("channel_id",FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
    }

    public static final String Id41001 = "41001";// Google SDK初始化报错
    public static final String Id41002 = "41002";// Google SDK登录报错

    public static final String Id41003 = "41003";// FB SDK初始化报错
    public static final String Id41004 = "41004";// FB SDK登录报错


    public static final String Id41005 = "41005";// 游客登录报错
    public static final String Id41006 = "41006";// 绑定登录报错
    public static final String Id41007 = "41007";// 切换登录报错
    public static final String Id41010 = "41010";// 撤销注销报错

    /**
     * Ids 41001 through 41014 each appear once, though not in numeric order.
     */
    public static final String Id41008 = "41008";// 退出登录报错
    public static final String Id41011 = "41011";// 获取绑定报错
    public static final String Id41014 = "41014";// 获取注销状态错报错
    public static final String Id41012 = "41012";// 意见反馈报错
    public static final String Id41013 = "41013";// 提交绑定报错
    public static final String Id41009 = "41009";// 提交用户反馈报错



}
