package com.brivania.pay.google.manager;

import com.brivania.pay.google.helper.FYIABHelper;
import com.brivania.pay.google.model.FYPayInfo;
import com.brivania.pay.google.model.FYPayLocalProductResponse;
import com.brivania.pay.google.model.FYPayResponse;

import java.util.List;
import java.util.Map;

/**
 * Runs Google purchases for FYPayGoogle: owns the FYIABHelper, relays purchase and product results
 * to FYIABManagerCallback, and consumes each purchase that succeeded, new or left unconsumed.
 */
public class FYIABManager {

    public interface FYIABManagerCallback {
        //status 0: purchase delivered (data orderId, productId, token, time); -1 failure; -2 cancel
        void iabResponse(FYPayResponse payResponse);

        void queryLocalProductsCallback(FYPayLocalProductResponse localProductInfos);
    }

    private FYIABManagerCallback mCallback;
    private FYIABHelper mIABHelper;

    private FYIABHelper.FYIABHelperCallback mHelperCallback = new FYIABHelper.FYIABHelperCallback() {
        @Override
        public void onPurchasesUpdated(FYPayResponse payResponse) {
            // Routed through deliver, so a successful new purchase is also consumed.
            deliver(payResponse);
        }

        @Override
        public void onConsume(FYPayResponse payResponse) {
            // The helper logs the consume result; an unconsumed purchase is found again at the next
            // queryPurchases.
        }

        @Override
        public void onQueryPurchases(FYPayResponse payResponse) {
            // -1 ("purchases empty") is the usual case: nothing was left unconsumed.
            if (payResponse.getStatus() != 0) {
                return;
            }
            // A status-0 response must carry "purchasesList"; a null list makes the loop throw
            // NullPointerException.
            List<Map<String, String>> purchasesList = (List<Map<String, String>>) payResponse.getDataValue("purchasesList");
            for (Map<String, String> purchase : purchasesList) {
                // Each left-over purchase is re-reported as a fresh status-0 response, with its
                // map copied in as data.
                FYPayResponse pending = new FYPayResponse();
                pending.setStatus(0);
                for (Map.Entry<String, String> entry : purchase.entrySet()) {
                    pending.setDataValue(entry.getKey(), entry.getValue());
                }
                // The game sees this as a new delivery. A purchase whose consume failed earlier
                // comes back here, so the game may see an order twice.
                deliver(pending);
            }
        }

        @Override
        public void queryLocalProductsCallback(FYPayLocalProductResponse localProductResponse) {
            // Passed through unchanged.
            mCallback.queryLocalProductsCallback(localProductResponse);
        }
    };

    public FYIABManager(FYIABManagerCallback callback) {
        mCallback = callback;
    }

    /**
     * The first call creates the helper, which checks for unconsumed purchases itself once it has
     * connected; later calls ask it again.
     */
    public void queryPurchases() {
        if (mIABHelper == null) {
            getIABHelper();
        } else {
            mIABHelper.queryPurchases();
        }
    }

    public void start(FYPayInfo payInfo) {
        // payInfo must not be null; only its product id reaches the helper.
        getIABHelper().start(payInfo.getProductId());
    }

    public void queryLocalProducts(List<String> productIds) {
        getIABHelper().queryLocalProducts(productIds);
    }

    // A successful purchase is reported, then consumed so that it can be bought again.
    private void deliver(FYPayResponse payResponse) {
        mCallback.iabResponse(payResponse);
        // Failures (-1) and cancels (-2) are only reported; there is nothing to consume.
        if (payResponse.getStatus() == 0) {
            // mIABHelper is set by now, because deliver runs only from the helper's own callbacks.
            // The token is passed as is, null included.
            mIABHelper.consume((String) payResponse.getDataValue("token"));
        }
    }

    // Created on first use, from the activity on top then.
    private FYIABHelper getIABHelper() {
        if (mIABHelper == null) {
            // The helper holds mHelperCallback, so every helper result comes back through this
            // manager.
            mIABHelper = new FYIABHelper(mHelperCallback);
        }
        return mIABHelper;
    }
}
