/*
 * Carries the app id, key, channel id, game version and module that configure point reporting, and
 * FYCPointReport.init hands it to the report service. Every getter passes its field through
 * FYStringUtils.clearNull instead of returning the raw value.
 */
package com.brivania.core.PointReport;

import com.brivania.core.utils.FYStringUtils;

public class FYCPointInitModel {
    private String appId;
    private String appKey;
    private String channelId;
    private String gameVersion;//Game's version
    private String module;

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public String getModule() {
        return FYStringUtils.clearNull(module);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
