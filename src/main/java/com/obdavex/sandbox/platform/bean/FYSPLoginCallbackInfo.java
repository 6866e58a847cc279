package com.obdavex.sandbox.platform.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game's loginCallback gets: status 0 with the user's id, token and name; 310201 when
 * the login or registration failed; 310202 when the login page was closed.
 */
public class FYSPLoginCallbackInfo {

    /**
     * An unset status stays 0, the success value. FYSPLocalModel sets it to 0 together with the
     * id, token and name.
     */
    private int status;
    private String userId;
    private String token;
    private String userName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * All four fields as one JSON object, logged just before the game's loginCallback.
     */
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        param.put("userId", userId);
        param.put("token", token);
        param.put("userName", userName);
        return FYJSONUtils.mapToJSON(param);
    }
}
