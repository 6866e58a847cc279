/*
 * Keeps the current payer's user, open, union and role ids both in memory and in persistent
 * storage through FYStorageUtils. One shared instance is created on the first getInstance call.
 * Each setter writes the value to its field and to storage under the matching FY_GOOGLE_PAY_* key,
 * and each getter falls back to storage when its field is empty.
 */
package com.brivania.pay.google.model;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

public class FYPayUserInfo {
    /**
     * Storage keys. If one is renamed, the getter reads the new key and no longer finds values
     * saved under the old one.
     */
    public static final String FY_GOOGLE_PAY_USER_ID = "FY_GOOGLE_PAY_USER_ID";
    public static final String FY_GOOGLE_PAY_OPEN_ID = "FY_GOOGLE_PAY_OPEN_ID";
    public static final String FY_GOOGLE_PAY_UNION_ID = "FY_GOOGLE_PAY_UNION_ID";
    public static final String FY_GOOGLE_PAY_ROLE_ID = "FY_GOOGLE_PAY_ROLE_ID";
    private FYStorageUtils mStorageUtils;

    private String userId;
    private String openId;
    private String unionId;
    private String roleId;

    private static FYPayUserInfo instance;

    public static FYPayUserInfo getInstance() {
        if (null == instance) {
            instance = new FYPayUserInfo();
        }
        return instance;
    }

    private FYPayUserInfo() {
        mStorageUtils = new FYStorageUtils();
    }

    /**
     * Lazy read: if the cached userId is empty per FYStringUtils.isEmpty, it is reloaded from
     * storage and logged, then returned through clearNull. An empty value is never kept as loaded,
     * so a stored empty id makes every call read storage again. The other three getters follow the
     * same pattern.
     */
    public String getUserId() {
        if (FYStringUtils.isEmpty(userId)) {
            userId = mStorageUtils.getString(FY_GOOGLE_PAY_USER_ID);
            FYLog.d(userId);
        }
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        mStorageUtils.setString(FY_GOOGLE_PAY_USER_ID, userId);
    }

    public String getOpenId() {
        if (FYStringUtils.isEmpty(openId)) {
            openId = mStorageUtils.getString(FY_GOOGLE_PAY_OPEN_ID);
            FYLog.d(openId);
        }
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
        mStorageUtils.setString(FY_GOOGLE_PAY_OPEN_ID, openId);
    }

    public String getUnionId() {
        if (FYStringUtils.isEmpty(unionId)) {
            unionId = mStorageUtils.getString(FY_GOOGLE_PAY_UNION_ID);
            FYLog.d(unionId);
        }
        return FYStringUtils.clearNull(unionId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
        mStorageUtils.setString(FY_GOOGLE_PAY_UNION_ID, unionId);
    }

    public String getRoleId() {
        if (FYStringUtils.isEmpty(roleId)) {
            roleId = mStorageUtils.getString(FY_GOOGLE_PAY_ROLE_ID);
            FYLog.d(roleId);
        }
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
        mStorageUtils.setString(FY_GOOGLE_PAY_ROLE_ID, roleId);
    }
}
