/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which Maven
 * Central does not serve. Not Google's code: only the members that FYIABHelper calls, written from
 * its calls. The store answers unpaid: a purchase flow ends with USER_CANCELED unless a test's own
 * call (setNextPurchase) set a purchase; it knows only the products a caller registers. Answers
 * come on the main thread, after the call returns, as a billing client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /**
     * Static, so every client shares one store, and it outlives a test until reset() runs.
     */
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    /** A product the store sells; queries find only registered products. */
    public static void registerProduct(ProductDetails details) {
        products.put(details.getProductId(), details);
    }

    /** The next purchase flow ends with this purchase, which stays owned until it is consumed. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** A purchase left unconsumed, e.g. by an earlier run. */
    public static void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    public static List<Purchase> getOwnedPurchases() {
        return new ArrayList<>(owned);
    }

    /** Back to an empty store: no products, nothing owned, no purchase set. */
    public static void reset() {
        products.clear();
        owned.clear();
        nextPurchase = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always succeeds and never disconnects, unlike a real client, which can fail to
        // connect.
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> list = getOwnedPurchases();
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        final int code = consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (products.containsKey(product.productId)) {
                found.add(products.get(product.productId));
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * Activity and params are ignored: no purchase screen, and the product is not checked.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase != null) {
            owned.add(purchase);
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(purchase)));
        } else {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }
}
