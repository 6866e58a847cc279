/*
 * Holds the details of one payment order as strings and turns them into a JSON string for the
 * payment flow. Each getter passes its field through FYStringUtils.clearNull, and getParams builds
 * its map from those getters rather than from the raw fields.
 */
package com.brivania.pay.google.model;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYPayInfo {
    /**
     * Order fields filled by the caller through the setters; getParams writes all five of them.
     */
    private String orderId;
    private String productId;
    private String amount;
    private String roleId;
    private String extra;

    /**
     * Account identifiers. openId and unionId go into getParams, while userId is only reachable
     * through its getter and setter.
     */
    private String userId;
    private String openId;
    private String unionId;

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return FYStringUtils.clearNull(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRoleId() {
        return FYStringUtils.clearNull(roleId);
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }


    /**
     * Builds a HashMap keyed by field name and hands it to FYJSONUtils.mapToJSON. Because the
     * values come from the getters, a field that was never set is written as whatever clearNull
     * returns for null. HashMap gives no key order, so consumers must look keys up by name.
     */
    public String getParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", getOrderId());
        map.put("productId", getProductId());
        map.put("unionId", getUnionId());
        map.put("openId", getOpenId());
        map.put("amount", getAmount());
        map.put("roleId", getRoleId());
        map.put("extra", getExtra());
        return FYJSONUtils.mapToJSON(map);
    }
}
