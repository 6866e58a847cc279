/*
 * Carries the setup values for the payment module, such as app and channel identifiers, screen
 * orientation and payment code, and serializes them to JSON. Every getter routes its field through
 * FYStringUtils.clearNull, and getParams reads through those getters, so the JSON holds the same
 * values that callers see.
 */
package com.brivania.pay.google.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYPayInitInfo {
    /**
     * All eight fields are plain strings set independently. No setter validates or trims its
     * input, and nothing requires any of them to be set before getParams is called.
     */
    private String gameIssued;
    private String appId;
    private String appKey;
    private String channelId;
    private String orientation;
    private String platformName;
    private String subChannelId;
    private String paymentCode;

    public String getGameIssued() {
        return FYStringUtils.clearNull(gameIssued);
    }

    public void setGameIssued(String gameIssued) {
        this.gameIssued = gameIssued;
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

    public String getPlatformName() {
        return FYStringUtils.clearNull(platformName);
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getSubChannelId() {
        return FYStringUtils.clearNull(subChannelId);
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getOrientation() {
        return FYStringUtils.clearNull(orientation);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getPaymentCode() {
        return FYStringUtils.clearNull(paymentCode);
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    /**
     * Writes all eight fields under their camelCase names, including appKey, into a HashMap and
     * converts it with FYJSONUtils.mapToJSON. A new field needs both its accessors and a put here,
     * or it will not appear in the JSON.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getAppId());
        map.put("appKey", getAppKey());
        map.put("channelId", getChannelId());
        map.put("orientation", getOrientation());
        map.put("platformName", getPlatformName());
        map.put("subChannelId", getSubChannelId());
        map.put("gameIssued", getGameIssued());
        map.put("paymentCode", getPaymentCode());
        return FYJSONUtils.mapToJSON(map);
    }
}
