/*
 * Holds the pay result for the game's payCallback.
 */
package com.obdavex.sandbox.platform.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/** What the game's payCallback gets: status 0 paid, -1 refused, 310405 cancelled. */
public class FYSPPayCallbackInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Navigater.doPaySuccess logs this JSON under the key "callbackInfo" before calling the game.
     */
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        return FYJSONUtils.mapToJSON(param);
    }
}
