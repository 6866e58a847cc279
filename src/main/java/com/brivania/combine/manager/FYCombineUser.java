/*
 * Holds the combine user's state for the whole process in one lazily created instance. That state
 * is the game version set at init and the account fields that callers set one by one from the user
 * detail answer. Nothing in this class fetches or parses data. Login status is derived from the
 * token alone.
 */
package com.brivania.combine.manager;

import com.brivania.core.utils.FYStringUtils;

import org.json.JSONObject;

/**
 * The combine user of this run: the game version given at init, and the account that the user
 * detail request returned after a login.
 */
public class FYCombineUser {

    /**
     * Created on the first getInstance call and never reset, so each value stays until a setter
     * overwrites it.
     */
    private static FYCombineUser instance;

    private String gameVersion;
    /**
     * uuid, token, extra, the identity fields and userJSON have no getter in this class. The token
     * is read only through isLogin.
     */
    private String uuid;
    private String token;
    private String userId;
    private String extra;
    private String openId;
    private String unionId;
    private String identityAge;
    private String identityBirthday;
    /**
     * The whole user detail object, kept alongside the separate fields. Setting it does not update
     * those fields, and setting them does not update it.
     */
    private JSONObject userJSON;

    private FYCombineUser() {

    }

    public static FYCombineUser getInstance() {
        if (instance == null) {
            instance = new FYCombineUser();
        }
        return instance;
    }

    /**
     * Logged in once the user detail request gave a token.
     */
    public boolean isLogin() {
        // Only the token decides. A user id set without a token still reads as logged out.
        return !FYStringUtils.isEmpty(token);
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setIdentityAge(String identityAge) {
        this.identityAge = identityAge;
    }

    public void setIdentityBirthday(String identityBirthday) {
        this.identityBirthday = identityBirthday;
    }

    public void setUserJSON(JSONObject userJSON) {
        this.userJSON = userJSON;
    }
}
