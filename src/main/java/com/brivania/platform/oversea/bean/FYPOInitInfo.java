/*
 * Carries the game's init settings in eight string fields. Every getter returns its field through
 * clearNull, and getParams collects all eight getters into one JSON object keyed by the field
 * names. Setters store values as given, so normalization happens only when a value is read.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings the game hands to doInit; getters normalize unset fields with clearNull.
 */
public class FYPOInitInfo {
    private String orientation;
    /**
     * googleWebClientId and googleClientId are independent fields; each goes into getParams under
     * its own key.
     */
    private String googleWebClientId;
    private String googleClientId;
    private String facebookAppId;
    private String channelId;
    private String appKey;
    private String appId;
    private String themeColor;

    public String getOrientation() {
        return FYStringUtils.clearNull(orientation);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getGoogleWebClientId() {
        return FYStringUtils.clearNull(googleWebClientId);
    }

    public void setGoogleWebClientId(String googleWebClientId) {
        this.googleWebClientId = googleWebClientId;
    }

    public String getGoogleClientId() {
        return FYStringUtils.clearNull(googleClientId);
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getFacebookAppId() {
        return FYStringUtils.clearNull(facebookAppId);
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public String getChannelId() {
        return FYStringUtils.clearNull(channelId);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppKey() {
        return FYStringUtils.clearNull(appKey);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return FYStringUtils.clearNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getThemeColor() {
        return FYStringUtils.clearNull(themeColor);
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Reads through the getters, not the fields, so every value in the JSON has passed through
     * clearNull. The map is rebuilt on each call, so later setter calls show up in the next
     * result. For example, with only appId set, the JSON still has all eight keys: appId holds its
     * value and the other seven hold clearNull's result.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("orientation", getOrientation());
        map.put("googleWebClientId", getGoogleWebClientId());
        map.put("googleClientId", getGoogleClientId());
        map.put("facebookAppId", getFacebookAppId());
        map.put("channelId", getChannelId());
        map.put("appKey", getAppKey());
        map.put("appId", getAppId());
        map.put("themeColor", getThemeColor());
        return FYJSONUtils.mapToJSON(map);
    }
}
