/*
 * Holds the logout result for the game's logoutCallback.
 */
package com.obdavex.sandbox.platform.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/** What the game's logoutCallback gets: status 0. */
public class FYSPLogoutCallbackInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Produces a one-key JSON object; an object that was never set gives status 0.
     */
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        return FYJSONUtils.mapToJSON(param);
    }
}
