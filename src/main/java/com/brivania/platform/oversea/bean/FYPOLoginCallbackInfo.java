/*
 * Holds one login result: four account strings plus a status and a message. It serializes all six
 * into a JSON object for the game. String getters pass through clearNull, and status is a plain
 * int that defaults to 0 when unset.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The login result sent to the game's fypoLoginCallback: status 0 with the account's ids and
 * token, 310202 on cancel, 310201 on failure.
 */
public class FYPOLoginCallbackInfo {
    private String openId;
    private String token;
    private String unionId;
    private String userName;
    /**
     * Defaults to 0, which the class comment names as success, so a failure must set status
     * explicitly or it reads as a success.
     */
    private int status;
    private String message;

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserName() {
        return FYStringUtils.clearNull(userName);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * All six keys are always present, even on a failed or cancelled login. In that case the
     * account fields hold clearNull's form of whatever was set.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("openId", getOpenId());
        map.put("token", getToken());
        map.put("unionId", getUnionId());
        map.put("userName", getUserName());
        map.put("status", getStatus());
        map.put("message", getMessage());
        return FYJSONUtils.mapToJSON(map);
    }
}
