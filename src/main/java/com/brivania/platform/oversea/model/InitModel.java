/*
 * Carries the login switches and two URL strings as plain fields, each read and written only
 * through its own getter and setter, with no checks, defaults or conversion. Until a setter runs,
 * every switch reads as 0 and both URLs read as null, so any code that treats 0 as off would hide
 * all of these login options.
 */
package com.brivania.platform.oversea.model;

public class InitModel {

    /**
     * "enable_trial_login":是否显示游客登陆
     *"enable_facebook_login":（0或1）
     *“enable_google_login”:（0或1）
     * "enable_apple_login":是否使用苹果登陆
     * Quick：在快速登陆页面显示，0的时候不显示
     *  "enable_quick_login": 是否使用快速登陆
     */
    private int enable_google_login;
    /**
     * Any int is accepted by the setters, not only 0 or 1.
     */
    private int enable_facebook_login;
    private int enable_apple_login;
    private int enable_trial_login;
    private int enable_quick_login;
    /**
     * Unlike the nickname getters in LoginModel, these URL getters return the field exactly as
     * stored, so callers must handle null themselves.
     */
    private String service_url;
    private String privacy_url;

    public int getEnable_google_login() {
        return enable_google_login;
    }

    public void setEnable_google_login(int enable_google_login) {
        this.enable_google_login = enable_google_login;
    }

    public int getEnable_facebook_login() {
        return enable_facebook_login;
    }

    public void setEnable_facebook_login(int enable_facebook_login) {
        this.enable_facebook_login = enable_facebook_login;
    }

    public int getEnable_apple_login() {
        return enable_apple_login;
    }

    public void setEnable_apple_login(int enable_apple_login) {
        this.enable_apple_login = enable_apple_login;
    }

    public int getEnable_trial_login() {
        return enable_trial_login;
    }

    public void setEnable_trial_login(int enable_trial_login) {
        this.enable_trial_login = enable_trial_login;
    }

    public int getEnable_quick_login() {
        return enable_quick_login;
    }

    public void setEnable_quick_login(int enable_quick_login) {
        this.enable_quick_login = enable_quick_login;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }
}
