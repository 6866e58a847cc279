/*
 * Holds a bind result for the game's bindCallBack and renders it as JSON.
 */
package com.obdavex.sandbox.platform.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/** What the game's bindCallBack gets: status 0 bound, 320506 failed, with the server's message. */
public class FYSPBindCallbackInfo {

    /**
     * This is a primitive int, so status is 0 (bound) unless it is set.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Builds a map with exactly two keys, status and message, and converts it through FYJSONUtils.
     */
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        param.put("message", message);
        return FYJSONUtils.mapToJSON(param);
    }
}
