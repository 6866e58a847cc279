/*
 * Holds a bind result and serializes it to a JSON object with exactly two keys, status and
 * message.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The bind result sent to the game's fypoBindCallback: 0 bound, -1 refused, 310401 authorization
 * cancelled.
 */
public class FYPOBindCallbackInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The message is read through clearNull, so getParams emits this normalized value rather than
     * the raw field.
     */
    public String getMessage() {
        return FYStringUtils.clearNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A new map is built on each call, so the JSON reflects the fields at that moment; HashMap
     * gives no fixed key order.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("status", getStatus());
        map.put("message", getMessage());
        return FYJSONUtils.mapToJSON(map);
    }
}
