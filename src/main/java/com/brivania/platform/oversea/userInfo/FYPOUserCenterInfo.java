/*
 * Caches account and bind details for the user center in one lazily created object reached through
 * getInstance(); the private constructor forces that path. Setters store values as given, and the
 * cleaning happens on read. The username, Google nickname and both bind getters pass the field
 * through FYStringUtils.clearNull. getFbNickName and getEnableUnbind return the raw field, which
 * can still be null.
 */
package com.brivania.platform.oversea.userInfo;

import com.brivania.core.utils.FYStringUtils;

public class FYPOUserCenterInfo {
    private String username;
    private String fbNickName;
    /**
     * Bind flags are strings, not booleans, so their value is whatever text the setter received.
     */
    private String isFBBind;
    private String gpNickName;
    private String isGPBind;
    private String enableUnbind;


    public String getEnableUnbind() {
        return enableUnbind;
    }

    public void setEnableUnbind(String enableUnbind) {
        this.enableUnbind = enableUnbind;
    }

    public static FYPOUserCenterInfo getInstance() {
        if (instance == null){
            instance = new FYPOUserCenterInfo();
        }
        return instance;
    }
    private static FYPOUserCenterInfo  instance;

    private FYPOUserCenterInfo(){

    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFbNickName() {
        return fbNickName;
    }

    public void setFbNickName(String fbNickName) {
        this.fbNickName = fbNickName;
    }

    public String getIsFBBind() {
        return  FYStringUtils.clearNull(isFBBind);
    }

    public void setIsFBBind(String isFBBind) {
        this.isFBBind = isFBBind;
    }

    public String getGpNickName() {
        return FYStringUtils.clearNull(gpNickName);
    }

    public void setGpNickName(String gpNickName) {
        this.gpNickName = gpNickName;
    }

    public String getIsGPBind() {
        return FYStringUtils.clearNull(isGPBind);
    }

    public void setIsGPBind(String isGPBind) {
        this.isGPBind = isGPBind;
    }
}
