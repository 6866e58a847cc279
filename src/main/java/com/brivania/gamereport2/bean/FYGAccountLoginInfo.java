/*
 * Carries account identifiers and serializes accountId, openId and unionId into a camelCase JSON
 * string with FYJSONUtils.mapToJSON, reading each one through its clearNull-wrapped getter.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号信息实体类
 */
public class FYGAccountLoginInfo {
    private String accountId;
    private String openId;
    private String unionId;
    private String userId;

    public String getAccountId() {
        return FYStringUtils.clearNull(accountId);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId(){return FYStringUtils.clearNull(unionId);}

    public void setUnionId(String unionId){this.unionId = unionId;}

    /**
     * userId can still be set and read, but getParams never writes it, so setting it does not
     * change the payload.
     */
    @Deprecated
    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    /**
     * 已废弃
     */
    @Deprecated
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParams() {
        // Only three keys go out, and each JSON key name matches its field name.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accountId", getAccountId());
        map.put("openId", getOpenId());
        map.put("unionId",getUnionId());
        return FYJSONUtils.mapToJSON(map);
    }
}
