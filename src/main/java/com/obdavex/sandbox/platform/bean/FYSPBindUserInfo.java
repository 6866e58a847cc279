/*
 * A single shared object records, one string per account type, whether that account type is bound.
 */
package com.obdavex.sandbox.platform.bean;

/**
 * Which account types the user has bound, as the user detail answered them: "1" is bound, any
 * other value is not.
 */
public class FYSPBindUserInfo {

    /**
     * Created on the first getInstence call; no shown code resets it.
     */
    private static FYSPBindUserInfo instance;

    /**
     * Each status stays null until it is set, and null counts as not bound.
     */
    private String phoneStatus;
    private String qqStatus;
    private String wetChatStatus;
    private String gpStatus;
    private String fbStatus;
    private String taptapStatus;

    /**
     * Checks for null and then creates, without any locking; every later call returns the same
     * object.
     */
    public static FYSPBindUserInfo getInstence() {
        if (instance == null) {
            instance = new FYSPBindUserInfo();
        }
        return instance;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public String getQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(String qqStatus) {
        this.qqStatus = qqStatus;
    }

    public String getWetChatStatus() {
        return wetChatStatus;
    }

    public void setWetChatStatus(String wetChatStatus) {
        this.wetChatStatus = wetChatStatus;
    }

    public String getGpStatus() {
        return gpStatus;
    }

    public void setGpStatus(String gpStatus) {
        this.gpStatus = gpStatus;
    }

    public String getFbStatus() {
        return fbStatus;
    }

    public void setFbStatus(String fbStatus) {
        this.fbStatus = fbStatus;
    }

    public String getTaptapStatus() {
        return taptapStatus;
    }

    public void setTaptapStatus(String taptapStatus) {
        this.taptapStatus = taptapStatus;
    }
}
