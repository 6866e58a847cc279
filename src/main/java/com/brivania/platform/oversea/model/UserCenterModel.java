/*
 * Describes an account's linked sign-in providers: for Facebook, Google and Apple it pairs a
 * nickname with an int bind flag, and it adds the numeric username and an int enable_unbind
 * switch. Every getter returns its field unchanged, so unset nicknames read as null and unset
 * flags read as 0.
 */
package com.brivania.platform.oversea.model;

public class UserCenterModel {

    private int username;
    private String facebook_nickname;
    /**
     * A nickname and its bind flag are set independently; nothing here keeps them consistent, so a
     * nickname may be present while its flag reads 0.
     */
    private int is_facebook_bind;
    private String google_nickname;
    private int is_google_bind;
    private String apple_nickname;
    private int is_apple_bind;
    /**
     * Defaults to 0 when never set.
     */
    private int enable_unbind;

    public int getUsername() {
        return username;
    }

    public void setUsername(int username) {
        this.username = username;
    }

    public String getFacebook_nickname() {
        return facebook_nickname;
    }

    public void setFacebook_nickname(String facebook_nickname) {
        this.facebook_nickname = facebook_nickname;
    }

    public int getIs_facebook_bind() {
        return is_facebook_bind;
    }

    public void setIs_facebook_bind(int is_facebook_bind) {
        this.is_facebook_bind = is_facebook_bind;
    }

    public String getGoogle_nickname() {
        return google_nickname;
    }

    public void setGoogle_nickname(String google_nickname) {
        this.google_nickname = google_nickname;
    }

    public int getIs_google_bind() {
        return is_google_bind;
    }

    public void setIs_google_bind(int is_google_bind) {
        this.is_google_bind = is_google_bind;
    }

    public String getApple_nickname() {
        return apple_nickname;
    }

    public void setApple_nickname(String apple_nickname) {
        this.apple_nickname = apple_nickname;
    }

    public int getIs_apple_bind() {
        return is_apple_bind;
    }

    public void setIs_apple_bind(int is_apple_bind) {
        this.is_apple_bind = is_apple_bind;
    }

    public int getEnable_unbind() {
        return enable_unbind;
    }

    public void setEnable_unbind(int enable_unbind) {
        this.enable_unbind = enable_unbind;
    }
}
