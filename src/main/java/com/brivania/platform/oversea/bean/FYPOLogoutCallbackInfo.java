/*
 * Holds a logout status and serializes it as a one-key JSON object; an unset status is sent as 0.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The logout result sent to the game's fypoLogoutCallback.
 */
public class FYPOLogoutCallbackInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A new map is built on each call, so the JSON always matches the current status.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", getStatus());
        return FYJSONUtils.mapToJSON(map);
    }
}
