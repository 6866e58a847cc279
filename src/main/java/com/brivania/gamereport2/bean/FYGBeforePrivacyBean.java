/*
 * Wraps a single first-boot flag and serializes it under the key is_first_boot.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class FYGBeforePrivacyBean {
    private String isFirstBoot;//	用户是否是游戏首次打开
    public String getIsFirstBoot() {
        return isFirstBoot;
    }

    public void setIsFirstBoot(String isFirstBoot) {
        this.isFirstBoot = isFirstBoot;
    }

    public String getParam() {
        HashMap<String, Object> map = new HashMap<>();
        // The getter skips clearNull, so a null flag reaches JSONObject, which leaves the key out
        // rather than writing a value.
        map.put("is_first_boot", getIsFirstBoot());
        return FYJSONUtils.jsonObjectToJSON(new JSONObject(map));
    }

}
