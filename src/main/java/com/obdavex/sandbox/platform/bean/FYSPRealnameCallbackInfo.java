/*
 * Holds the real-name result for the game's realnameCallback and renders it as JSON.
 */
package com.obdavex.sandbox.platform.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/** What the game's realnameCallback gets: status 0 with the age, birthday and play times. */
public class FYSPRealnameCallbackInfo {

    /**
     * This is a primitive int, so status defaults to 0 when it is never set.
     */
    private int status;
    private String age;
    private String birthday;
    private String remainTime;
    private String totalTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Birthday, remainTime and totalTime can only be set here; they are read back only through
     * getParams.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Builds a map with five keys; any string field that was never set goes in as null.
     */
    public String getParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        param.put("age", age);
        param.put("birthday", birthday);
        param.put("remainTime", remainTime);
        param.put("totalTime", totalTime);
        return FYJSONUtils.mapToJSON(param);
    }
}
