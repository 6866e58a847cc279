/*
 * Stand-in for Google Play Billing's Purchase: one bought product. Only a test's own call makes one
 * and hands it to the stand-in store (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library builds a Purchase from the store's JSON and signature and getOriginalJson returns
 * that JSON; here getOriginalJson rebuilds it from four fields.
 */
public class Purchase {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;

    public Purchase(String orderId, String productId, String purchaseToken, long purchaseTime) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", productId)
                    .put("purchaseToken", purchaseToken).put("purchaseTime", purchaseTime).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
