/*
 * Holds an init result as a status code and a message, and turns them into a two-key JSON string
 * for the game.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The init result sent to the game's fypoInitCallback.
 */
public class FYPOInitCallbackInfo {
    private int status;
    private String message;

    /**
     * status is a primitive int, so it reads as 0 when it was never set.
     */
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
     * Built fresh on each call from the getters, so the message key carries the clearNull form.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", getStatus());
        map.put("message", getMessage());
        return FYJSONUtils.mapToJSON(map);
    }
}
