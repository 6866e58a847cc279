/*
 * Wraps a single resource result and serializes it under either a camelCase key or a snake_case
 * key, depending on which method is called.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

public class FYGResourceEndInfo {
    private String resourceResult;

    /**
     * The value is returned as stored, without clearNull, and both payloads use it that way.
     */
    public String getResourceResult() {
        return resourceResult;
    }

    public void setResourceResult(String resourceResult) {
        this.resourceResult = resourceResult;
    }

    public String getParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resourceResult", getResourceResult());
        return FYJSONUtils.mapToJSON(map);
    }

    public String getResourceParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resource_result", getResourceResult());
        return FYJSONUtils.mapToJSON(map);
    }
}
