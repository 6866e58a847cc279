/*
 * Holds purchase data and builds two JSON payloads. getParams sends the four order fields under
 * camelCase keys. getStarPayParams uses snake_case keys and adds device identifiers read from
 * FYDeviceInfo and FYOAIDUtil, which are fetched on each call and not kept in the object.
 */
package com.brivania.gamereport2.bean;

import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYOAIDUtil;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付数据实体类
 */
public class FYGPayInfo {
    private String orderId;
    private String amount;
    private String goodsId;
    private String sandbox;
    private String oaid;

    public String getOrderId() {
        return FYStringUtils.clearNull(orderId);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return FYStringUtils.clearNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsId() {
        return FYStringUtils.clearNull(goodsId);
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSandbox() {
        return FYStringUtils.clearNull(sandbox);
    }

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public String getParams(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId",getOrderId());
        map.put("amount",getAmount());
        map.put("goodsId",getGoodsId());
        map.put("sandbox",getSandbox());
        return FYJSONUtils.mapToJSON(map);
    }

    public String getStarPayParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        String androidId = FYDeviceInfo.getAndroidID();
        String mac = FYDeviceInfo.getMacAddress();
        String imei = FYDeviceInfo.getIMEI();
        // Only the value getOAID returns here is used; the completion callback is empty, so an
        // OAID delivered through it never reaches this map, and an error is only logged.
        String oaid = FYOAIDUtil.getInstance().getOAID(new FYOAIDControllerInterface() {
            @Override
            public void onOAIDGetComplete(String oaid) {

            }
            @Override
            public void onOAIDGetError(String errorMsg) {
                FYLog.d("onOAIDGetError_msg:" + errorMsg);
            }
        });
        map.put("mac", FYStringUtils.clearNull(mac));
        // idfa and aaid are always written as empty strings in this payload, while the other
        // device values are wrapped in clearNull.
        map.put("idfa","");
        map.put("imei", FYStringUtils.clearNull(imei));
        map.put("oaid",FYStringUtils.clearNull(oaid));
        map.put("aaid","");
        map.put("android_id", FYStringUtils.clearNull(androidId));
        // The order fields come from the clearNull getters, so they hold the same values that
        // getParams sends under camelCase keys.
        map.put("order_id", getOrderId());
        map.put("amount",getAmount());
        map.put("goods_id",getGoodsId());
        map.put("sandbox",getSandbox());
        return FYJSONUtils.mapToJSON(map);
    }
}
