package com.obdavex.sandbox.platform.bean;

/** The order the pay page sends: order id, amount in fen, and the game's notify URL. */
public class FYSPUserPayInfo {

    private String orderId;
    /**
     * A string of fen, e.g. "600" for 6 yuan. Nothing here checks it.
     */
    private String payAmount;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
