/*
 * Records one client-server latency event, made up of a tag, start and end times and a result, and
 * serializes the four as snake_case JSON through FYJSONUtils.mapToJSON.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * CS网络延迟数据实体类
 */
public class FYGCsLatencyInfo {

    private String tag; //标签名
    /**
     * Times are kept as strings exactly as set, and no parsing or ordering check ties startTime to
     * endTime.
     */
    private String startTime; //事件开始时间
    private String endTime; //事件结束时间
    private String result; //事件结果
    public String getTag() {
        return FYStringUtils.clearNull(tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStartTime() {
        return FYStringUtils.clearNull(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return FYStringUtils.clearNull(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResult() {
        return FYStringUtils.clearNull(result);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getParams(){
        // Each value is read through its getter, so clearNull is applied before the map is built.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tag", getTag());
        map.put("start_time", getStartTime());
        map.put("end_time", getEndTime());
        map.put("result",getResult());
        return FYJSONUtils.mapToJSON(map);
    }

}
