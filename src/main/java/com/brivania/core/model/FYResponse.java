/*
 * Mutable result that callers fill with a status, a message, an extra message and keyed data
 * values, then turn into one JSON string with toJSON. Null messages become empty strings in that
 * JSON.
 */
package com.brivania.core.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A result handed back to the caller: a status (0 = success), a message, an extra message and
 * named data values.
 */
public class FYResponse {

    private int status;
    private String message;
    private String extraMessage;
    /**
     * Backed by a HashMap, so a repeated key replaces the earlier value and entries come out in no
     * fixed order.
     */
    private final Map<String, Object> data = new HashMap<String, Object>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    /** The value set under key, or null. */
    public Object getDataValue(String key) {
        return data.get(key);
    }

    public void setDataValue(String key, Object value) {
        data.put(key, value);
    }

    /** {"status":..,"message":..,"extraMessage":..,"data":{..}} */
    public String toJSON() {
        try {
            JSONObject object = new JSONObject();
            object.put("status", getStatus());
            object.put("message", getMessage() == null ? "" : getMessage());
            object.put("extraMessage", extraMessage == null ? "" : extraMessage);
            JSONObject dataObject = new JSONObject();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // wrap turns maps, collections and arrays into JSON values before they are added.
                dataObject.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            object.put("data", dataObject);
            return object.toString();
        } catch (Exception e) {
            // Any JSON error yields an empty string instead of an exception, so callers see ""
            // when serialization fails.
            return "";
        }
    }
}
