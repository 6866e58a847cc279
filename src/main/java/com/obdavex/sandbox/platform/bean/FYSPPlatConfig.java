package com.obdavex.sandbox.platform.bean;

/**
 * The settings the game gives the platform at init: its app id, app key (the sign key of the
 * platform's own requests), channel id, orientation ("0" is landscape) and the combine module's
 * version shown in the user centre.
 */
public class FYSPPlatConfig {

    /**
     * Every getter returns null until setConfig has been called.
     */
    private static FYSPPlatConfig instance;

    private String appId;
    /**
     * The appKey signs the platform's own requests, so it is needed before the first one.
     */
    private String appKey;
    private String channelId;
    private String orientation;
    private String combineSDKVersion;

    public static FYSPPlatConfig getInstance() {
        if (instance == null) {
            instance = new FYSPPlatConfig();
        }
        return instance;
    }

    /**
     * Overwrites all five values together. Any value not passed again is lost.
     */
    public void setConfig(String appId, String appKey, String channelId, String orientation, String combineSDKVersion) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.orientation = orientation;
        this.combineSDKVersion = combineSDKVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getCombineSDKVersion() {
        return combineSDKVersion;
    }
}
