/*
 * Process-wide holder for the pay settings. It is one lazily created instance whose seven fields
 * are only written here; each setter stores its value as given and overwrites the previous one.
 */
package com.brivania.pay.google.manager;

/**
 * The pay module's settings, as FYPayGoogle.doInit hands them on from FYPayInitInfo.
 */
public class FYPayConfigManager {

    /**
     * Created on the first getInstance call and kept for the process, so settings stay in place
     * across a second doInit unless they are overwritten.
     */
    private static FYPayConfigManager instance;

    private String appId;
    private String appKey;
    private String channelId;
    private String platformName;
    private String orientation;
    private String gameIssued;
    private String paymentCode;

    public static FYPayConfigManager getInstance() {
        if (instance == null) {
            instance = new FYPayConfigManager();
        }
        return instance;
    }

    /**
     * No validation is done here; null or empty values are stored unchanged.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setGameIssued(String gameIssued) {
        this.gameIssued = gameIssued;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }
}
