/*
 * Holds one queued request (id, URL, params) and converts it to and from the plain map form that
 * FYRequestQueue persists. getMap writes the three fields under fixed keys and getTask reads them
 * back. failureTimes is set by the queue before it calls its listener and is not persisted.
 */
package com.brivania.core.queue;

import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYRequestQueueTask {

    private String taskId;
    private String url;
    private Map params;
    private int failureTimes;


    public FYRequestQueueTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
        this.failureTimes = 0;
    }


    /**
     * Returns null if any field has the wrong type, for example when params was restored as a Map
     * that is not a HashMap.
     */
    public static FYRequestQueueTask getTask(Map map) {
        String taskId;
        String url;
        HashMap params;

        try {
            taskId = (String) map.get("taskId");
            url = (String) map.get("url");
            params = (HashMap) map.get("params");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new FYRequestQueueTask(taskId, url, params);
    }

    public int getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }

    /**
     * Empty fields are left out, so a map read back by getTask gives null for them.
     */
    public Map getMap() {
        Map map = new HashMap();
        if (!FYStringUtils.isEmpty(taskId)) {
            map.put("taskId", taskId);
        }

        if (!FYStringUtils.isEmpty(url)) {
            map.put("url", url);
        }

        // Stores the live params map, not a copy, so later changes to it show up in the returned
        // map.
        if (params != null && !params.isEmpty()) {
            map.put("params", params);
        }

        return map;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
