/*
 * Describes one tracked event together with the identity and app fields sent with it, and is
 * passed to FYCPointReport.track. On construction, its union, account, open and player ids start
 * from the values the report service holds at that moment. The setters for those ids, and for the
 * server id, also push the new value back into the service, so models created afterwards start
 * with it. Most getters go through FYStringUtils.clearNull, but dataVersion, module, moduleVersion
 * and properties are returned as stored.
 */
package com.brivania.core.PointReport;

import com.brivania.core.utils.FYStringUtils;

public class FYCPointReportModel {
    private String eventId;
    private String eventName;
    private String module;
    private String moduleVersion;
    private String properties;
    /**
     * Unlike the four identity fields below, serverId starts unset and is not seeded from the
     * service, although setServerId updates the service's copy.
     */
    private String serverId;
    // identity fields start from the values cached by the report service
    private String unionId = FYCPointReportService.getInstance().getUnionId();
    private String accountId = FYCPointReportService.getInstance().getAccountId();
    private String openId = FYCPointReportService.getInstance().getOpenId();
    private String playerId = FYCPointReportService.getInstance().getPlayerId();
    private String dataVersion;
    private String channelId;
    private String appId;
    private String appKey;

    public FYCPointReportModel() {
        FYCPointReportService.getInstance().getGameVersion();
    }

    public String getAccountId() {
        return FYStringUtils.clearNull(accountId);
    }

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getEventId() {
        return FYStringUtils.clearNull(eventId);
    }

    public String getEventName() {
        return FYStringUtils.clearNull(eventName);
    }

    public String getModule() {
        return module;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public String getPlayerId() {
        return FYStringUtils.clearNull(playerId);
    }

    /**
     * Returned without clearNull, so an unset properties string comes back as null.
     */
    public String getProperties() {
        return properties;
    }

    public String getServerId() {
        return FYStringUtils.clearNull(serverId);
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    /**
     * The write-through makes this account id the default for later models as well. After
     * setAccountId on one event, a newly constructed model returns the same id from getAccountId.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
        FYCPointReportService.getInstance().updateAccountId(accountId);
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

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        FYCPointReportService.getInstance().updateOpenId(openId);
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
        FYCPointReportService.getInstance().updatePlayerId(playerId);
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
        FYCPointReportService.getInstance().updateServerId(serverId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
        FYCPointReportService.getInstance().updateUnionId(unionId);
    }
}
