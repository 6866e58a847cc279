/*
 * Holds the initialization values (game version, app id, app key and channel id) and serializes
 * all four with camelCase keys through FYJSONUtils.mapToJSON.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化信息实体类
 */
public class FYGInitInfo {
    private String gameVersion;
    private String appId;
    private String appKey;
    private String channelId;

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getParams(){
        // Each field passes through its clearNull getter first, and appKey is written into the
        // payload alongside the other three, so the returned string carries it too.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gameVersion",getGameVersion());
        map.put("appId",getAppId());
        map.put("channelId",getChannelId());
        map.put("appKey",getAppKey());
        return FYJSONUtils.mapToJSON(map);
    }
}
