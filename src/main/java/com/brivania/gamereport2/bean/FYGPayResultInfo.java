/*
 * Holds a purchase result and builds two JSON payloads. getParams sends the four order fields
 * under camelCase keys. getPayResultParams uses snake_case keys and adds the result plus device
 * identifiers fetched at call time, so the result appears only in that second payload.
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
 * 支付结果实体类
 */
public class FYGPayResultInfo {
    private String orderId;
    private String amount;
    private String goodsId;
    private String sandbox;
    private String result;

    /**
     * Unlike the other getters, this returns result as stored, without clearNull, so a null result
     * is passed to mapToJSON as null.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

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


    public String getPayResultParams() {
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
        // idfa and aaid are always empty strings in this payload.
        map.put("idfa","");
        map.put("imei", FYStringUtils.clearNull(imei));
        map.put("oaid",FYStringUtils.clearNull(oaid));
        map.put("aaid","");
        map.put("android_id", FYStringUtils.clearNull(androidId));
        map.put("order_id", getOrderId());
        map.put("amount",getAmount());
        map.put("goods_id",getGoodsId());
        map.put("sandbox",getSandbox());
        // result is the one key this payload adds over the device payload that FYGPayInfo builds
        // from the same order fields.
        map.put("result", getResult());
        return FYJSONUtils.mapToJSON(map);
    }
}
