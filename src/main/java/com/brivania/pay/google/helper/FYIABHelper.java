/*
 * Wraps the Google Play Billing client for one-time in-app products and reports outcomes to an
 * FYIABHelperCallback. The constructor builds the client on the top activity and, once connected,
 * looks for unconsumed purchases. start, queryPurchases and consume route their store work through
 * executeService, which runs it at once when connected or connects first. start reuses cached
 * ProductDetails or fetches them in queryDetails, then launches the purchase flow, whose result
 * returns in onPurchasesUpdated. The isPurchasing flag, set by start and cleared when a purchase
 * result or a details failure arrives, makes a second start fail while one is open.
 */
package com.brivania.pay.google.helper;

import android.app.Activity;

import com.google.common.collect.ImmutableList;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.pay.google.model.FYPayLocalProductInfo;
import com.brivania.pay.google.model.FYPayLocalProductResponse;
import com.brivania.pay.google.model.FYPayResponse;
import com.brivania.pay.google.service.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FYIABHelper implements PurchasesUpdatedListener {

    /**
     * Becomes true only when setup finishes with OK and false on disconnect; executeService reads
     * it to decide whether to connect first.
     */
    private boolean mIsConnection;//是否已建立连接
    /**
     * Built once in the constructor with this object as its purchase listener, so every launched
     * flow reports back in onPurchasesUpdated.
     */
    private BillingClient mBillingClient;//GooglePlay管理器
    /**
     * Maps a product id to its ProductDetails; filled only by a successful queryDetails and never
     * cleared, so later starts for the same id skip the query.
     */
    private Map<String, ProductDetails> mDetailMap;//商品详情集合

    /**
     * True from a start that passed its checks until onPurchasesUpdated or a failed details query
     * resets it.
     */
    private boolean isPurchasing;//标记是否正在购买

    public FYIABHelper(FYIABHelperCallback callback) {
        // Assigned before the client is built and connected, because the purchase query run after
        // connecting reports through this callback.
        mCallback = callback;
        // The client is bound to whichever activity is on top at construction time.
        mBillingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        mDetailMap = new HashMap<>();
        // This runnable only runs after an OK setup, so each new helper checks for unconsumed
        // purchases once connected; if setup fails the check is skipped.
        startConnection(new Runnable() {
            @Override
            public void run() {
                //每次启动检测是否有未消耗的购买项
                FYIABHelper.this.queryPurchases();
            }
        });
    }

    //购买回调
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Three outcomes reach onPurchasesUpdated: OK with at least one purchase gives status 0
        // with data; USER_CANCELED gives the cancel status; any other code, and also OK with a
        // null or empty list, gives -1 with the code as text, e.g. code 6 becomes message "6".
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK
                && list != null
                && list.size() > 0) {
            //成功，取第一笔支付项
            final Purchase purchase = list.get(0);
            String orderId = purchase.getOrderId();
            String originalJson = purchase.getOriginalJson();
            JSONObject objectJson = null;
            try {
                objectJson = new JSONObject(originalJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // productId is read from the purchase JSON; when parsing fails the first SKU, run
            // through clearNull, is used instead; JSON that parses but has no productId gives "".
            String product = objectJson != null ? objectJson.optString("productId") : "";
            if (objectJson == null) {
                product = FYStringUtils.clearNull(purchase.getSkus().get(0));
            }
            String token = purchase.getPurchaseToken();
            // The purchase time long is turned into its decimal string.
            String time = purchase.getPurchaseTime() + "";
            //上报支付结果
            LogService.init()
                    .eventId(LogService.Id51004)
                    .desc("支付细节-第三方支付回调结果")
                    .addExtra("status", "success")
                    .addExtra("orderId", orderId)
                    .addExtra("productId", product)
                    .report();

            //上报支付完成，封装数据
            final FYPayResponse payResponse = new FYPayResponse();
            // The data map carries orderId, productId, token and time, the same four keys each
            // queryPurchases entry uses.
            payResponse.setStatus(0);
            payResponse.setDataValue("orderId", orderId);
            payResponse.setDataValue("productId", product);
            payResponse.setDataValue("token", token);
            payResponse.setDataValue("time", time);
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(payResponse);
            }

        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            //上报支付结果
            LogService.init()
                    .eventId(LogService.Id51004)
                    .desc("支付细节-第三方支付回调结果")
                    .addExtra("status", "cancel")
                    .report();

            FYPayResponse payResponse = new FYPayResponse();
            payResponse.setStatus(FYPayResponse.CANCEL);
            // The message holds only the numeric response code as text.
            payResponse.setMessage(String.valueOf(responseCode));
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(payResponse);
            }
        } else {
            final FYPayResponse payResponse = new FYPayResponse();
            payResponse.setStatus(-1);
            payResponse.setMessage(String.valueOf(responseCode));

            //上报支付结果
            LogService.init()
                    .eventId(LogService.Id51004)
                    .desc("支付细节-第三方支付回调结果")
                    .addExtra("status", "failure")
                    .report();
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(payResponse);
            }
        }

        // Reset after every branch, so whatever the outcome a later start is accepted again.
        setIsPurchasing(false);
    }

    //开始购买
    public void start(final String productId) {
        // Input checks answer through onPurchasesUpdated on the calling thread with status -1 and
        // do not change isPurchasing; an empty id gives "productId empty".
        if (FYStringUtils.isEmpty(productId)) {
            //如果商品id为空，返回失败
            FYPayResponse payResponse = new FYPayResponse();
            payResponse.setStatus(-1);
            payResponse.setMessage("productId empty");
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(payResponse);
            }
            return;
        }
        // Runs after the id check, so an empty id is reported as such even while a purchase is
        // open; otherwise the message is "purchasing".
        if (getIsPurchasing()) {
            //如果当前正在支付，返回失败
            FYPayResponse payResponse = new FYPayResponse();
            payResponse.setStatus(-1);
            payResponse.setMessage("purchasing");
            if (mCallback != null) {
                mCallback.onPurchasesUpdated(payResponse);
            }
            return;
        }
        LogService.init()
                .eventId(LogService.Id51004)
                .desc("支付细节-谷歌开始购买商品")
                .report();

        //正常执行购买流程
        setIsPurchasing(true);
        // The flag is set before the store work runs, so a repeated start during a pending
        // connection or details query is refused.
        executeService(new Runnable() {
            @Override
            public void run() {
                //读取商品详情
                ProductDetails productDetails = FYIABHelper.this.mDetailMap.get(productId);
                if (productDetails != null) {
                    //商品详情已存在，直接拉起支付页面
                    launchBillingView(productDetails);
                } else {
                    //商品详情不存在，查询商品详情，并拉起支付页面
                    queryDetails(productId);
                }
            }
        });
    }

    //查询是否有未消耗的购买项
    public void queryPurchases() {
        // Routed through executeService so it waits for a connection; the constructor's connect
        // callback also calls it.
        executeService(new Runnable() {
            @Override
            public void run() {
                LogService.init()
                        .eventId(LogService.Id51004)
                        .desc("支付细节-查询是否有未消耗的商品")
                        .report();
                // Only INAPP products are queried, so subscriptions never appear in the list.
                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                // Three outcomes reach onQueryPurchases: OK with purchases gives
                                // status 0 and "purchasesList", one map per purchase; OK with none
                                // gives -1 "purchases empty"; any other code gives -1
                                // "purchasesResult empty"; two unconsumed purchases give a
                                // two-entry list.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list == null || list.size() == 0) {
                                        //如果集合为空，返回失败
                                        FYPayResponse payResponse = new FYPayResponse();
                                        payResponse.setStatus(-1);
                                        payResponse.setMessage("purchases empty");
                                        if (mCallback != null) {
                                            mCallback.onQueryPurchases(payResponse);
                                        }
                                        return;
                                    }
                                    //如果集合不为空，那么封装数据集合，然后抛出
                                    List<Map<String, String>> purchasesList = new ArrayList<>();
                                    for (Purchase purchase : list) {
                                        String orderId = purchase.getOrderId();
                                        String originalJson = purchase.getOriginalJson();
                                        JSONObject objectJson = null;
                                        try {
                                            objectJson = new JSONObject(originalJson);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Same productId fallback as in onPurchasesUpdated: the
                                        // purchase JSON first, the first SKU when parsing fails.
                                        String product = objectJson != null ? objectJson.optString("productId") : "";
                                        if (objectJson == null) {
                                            product = FYStringUtils.clearNull(purchase.getSkus().get(0));
                                        }
                                        String token = purchase.getPurchaseToken();
                                        String time = purchase.getPurchaseTime() + "";

                                        Map<String, String> map = new HashMap<>();
                                        map.put("orderId", orderId);
                                        map.put("productId", product);
                                        map.put("token", token);
                                        map.put("time", time);
                                        purchasesList.add(map);
                                    }

                                    //封装数据到Data
                                    FYPayResponse payResponse = new FYPayResponse();
                                    payResponse.setStatus(0);
                                    payResponse.setDataValue("purchasesList", purchasesList);

                                    //回调
                                    if (mCallback != null) {
                                        mCallback.onQueryPurchases(payResponse);
                                    }
                                } else {
                                    FYPayResponse payResponse = new FYPayResponse();
                                    payResponse.setStatus(-1);
                                    payResponse.setMessage("purchasesResult empty");
                                    if (mCallback != null) {
                                        mCallback.onQueryPurchases(payResponse);
                                    }
                                }
                            }
                        });
            }
        });
    }

    //在线商品消耗，传入消耗所需的token
    public void consume(String token) {
        LogService.init()
                .eventId(LogService.Id51004)
                .desc("支付细节-谷歌消耗商品")
                .report();
        // Params and listener are built on the calling thread, so the runnable below only has to
        // call consumeAsync once a connection exists.
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                FYPayResponse payResponse = new FYPayResponse();
                // On success the data key "token" holds the token the library returns; on failure
                // only status -1 is set, so the response code is not passed on.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //返回成功，则封转数据token返回
                    payResponse.setStatus(0);
                    payResponse.setDataValue("token", outToken);
                } else {
                    //返回失败
                    payResponse.setStatus(-1);
                }

                //上报消耗结果
                LogService.init()
                        .eventId(LogService.Id51004)
                        .desc("支付细节-谷歌消耗商品完成")
                        .addJsonExtra("message", payResponse.toJSON())
                        .report();
                // The result is logged before onConsume is called.
                if (mCallback != null) {
                    mCallback.onConsume(payResponse);
                }
            }
        };
        // Consumption waits for a connection through executeService, like start and
        // queryPurchases.
        executeService(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(consumeParams, listener);
            }
        });
    }

    //连接谷歌服务
    private void startConnection(final Runnable runnable) {
        // On OK the flag is set before the runnable runs, so store calls it makes see a connected
        // client; on any other code only the code is logged and the runnable does not run.
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    //连接成功
                    mIsConnection = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    //连接失败
                    LogService.init()
                            .eventId(LogService.Id51004)
                            .desc("支付细节-连接接谷歌服务")
                            .addExtra("code", String.valueOf(responseCode))
                            .report();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next executeService call sees the false flag and
                // connects again.
                mIsConnection = false;

                LogService.init()
                        .eventId(LogService.Id51004)
                        .desc("支付细节-连接接谷歌服务")
                        .addExtra("message", "连接接谷歌服务失败")
                        .report();
            }
        });
    }

    //执行依赖于商店的方法，该方法会优先检查商店连接情况
    private void executeService(final Runnable runnable) {
        // When connected the work runs at once on the calling thread; otherwise it is handed to
        // startConnection and runs only if setup returns OK, otherwise it is not run.
        if (mIsConnection) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    //批量查询本地商品
    public void queryLocalProducts(final List<String> productIds) {
        // A null or empty list returns at once without any callback.
        if (productIds == null || productIds.size() == 0) {
            return;
        }
        // The Runnable is invoked at once on the calling thread.
        new Runnable() {
            @Override
            public void run() {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                // Each id becomes an INAPP product entry, all sent in one batch request.
                for (int i = 0; i < productIds.size(); i++) {
                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productIds.get(i))
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    productList.add(product);
                }
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            List<ProductDetails> productDetailsList
                    ) {
                        // A null result is only logged; no callback follows.
                        if (billingResult == null) {
                            FYLog.d("onSkuDetailsResponse: null BillingResult");
                            return;
                        }

                        int responseCode = billingResult.getResponseCode();
                        // OK with at least one details entry gives status 0 with
                        // "localProductInfos", one info per entry; any other case gives status -1
                        // with the response code as text.
                        if (responseCode == BillingClient.BillingResponseCode.OK
                        && productDetailsList != null
                        && productDetailsList.size() > 0) {
                            //查询商品成功
                            FYPayLocalProductResponse localProductResponse = new FYPayLocalProductResponse();
                            List<FYPayLocalProductInfo> payLocalProductInfos = new ArrayList<>();
                            for (int i = 0; i < productDetailsList.size(); i++) {
                                ProductDetails productDetails = productDetailsList.get(i);
                                FYPayLocalProductInfo localProductInfo = new FYPayLocalProductInfo();
                                // Micros are divided by one million and shown with two decimals,
                                // e.g. 4990000 gives "4.99"; String.format uses the default
                                // locale, so a comma locale gives "4,99".
                                String price = String.format(
                                        "%.2f",
                                        productDetails.getOneTimePurchaseOfferDetails()
                                                .getPriceAmountMicros() / 1000000d
                                );
                                localProductInfo.setDesc(productDetails.getDescription());
                                localProductInfo.setFormatPrice(
                                        productDetails.getOneTimePurchaseOfferDetails()
                                                .getFormattedPrice()
                                );
                                localProductInfo.setPrice(price);
                                localProductInfo.setTitle(productDetails.getTitle());
                                localProductInfo.setFormatPrice(
                                        productDetails.getOneTimePurchaseOfferDetails()
                                                .getFormattedPrice()
                                );
                                localProductInfo.setCurrencyCode(
                                        productDetails.getOneTimePurchaseOfferDetails()
                                                .getPriceCurrencyCode()
                                );
                                localProductInfo.setProductId(productDetails.getProductId());
                                payLocalProductInfos.add(localProductInfo);
                            }

                            //判断数据大小，按大小回调
                            if (payLocalProductInfos.size() > 0) {
                                localProductResponse.setStatus(0);
                                localProductResponse.setDataValue("localProductInfos", payLocalProductInfos);
                                mCallback.queryLocalProductsCallback(localProductResponse);
                            } else {
                                localProductResponse.setStatus(-1);
                                mCallback.queryLocalProductsCallback(localProductResponse);
                            }

                        } else {
                            FYPayLocalProductResponse localProductResponse = new FYPayLocalProductResponse();
                            localProductResponse.setStatus(-1);
                            localProductResponse.setMessage(String.valueOf(responseCode));
                            mCallback.queryLocalProductsCallback(localProductResponse);
                        }
                    }
                });
            }
        }.run();
    }

    //开始查询商品详情
    private void queryDetails(final String productId) {
        // Reached only from start's runnable after a cache miss, so isPurchasing is already true.
        LogService.init()
                .eventId(LogService.Id51004)
                .desc("开始查询商品")
                .addExtra("params", productId)
                .report();
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                        ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        )
                ).build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(
                    BillingResult billingResult,
                    List<ProductDetails> productDetailsList
            ) {
                if (billingResult == null) {
                    LogService.init()
                            .eventId(LogService.Id51004)
                            .desc("支付细节-查询商品失败")
                            .addExtra("message", "billingResult为null")
                            .report();
                    return;
                }
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK
                        && productDetailsList != null
                        && productDetailsList.size() > 0) {
                    // The first entry is cached under the requested id, then used to launch the
                    // flow.
                    ProductDetails productDetails = productDetailsList.get(0);
                    LogService.init()
                            .eventId(LogService.Id51004)
                            .desc("支付细节-查询商品成功")
                            .addExtra("productId", productId)
                            .report();
                    //放入商品集合，并且拉起支付页
                    mDetailMap.put(productId, productDetails);
                    launchBillingView(productDetails);
                } else {
                    // Failure reaches onPurchasesUpdated with status -1 and message "queryDetails
                    // failure:" plus the code, e.g. code 4 gives "queryDetails failure:4", and
                    // isPurchasing is cleared so start can be retried.
                    FYPayResponse payResponse = new FYPayResponse();
                    payResponse.setStatus(-1);
                    payResponse.setMessage("queryDetails failure:" + responseCode);

                    //上报支付结果
                    LogService.init()
                            .eventId(LogService.Id51004)
                            .desc("支付细节-查询商品失败")
                            .addJsonExtra("message", payResponse.toJSON())
                            .report();
                    if (mCallback != null) {
                        mCallback.onPurchasesUpdated(payResponse);
                    }
                    setIsPurchasing(false);
                }
            }
        });
    }

    //拉起支付页
    private void launchBillingView(ProductDetails productDetails) {
        // Each flow carries exactly one product.
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setIsOfferPersonalized(true)
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Only the launch result is known here and its code is only logged; the purchase outcome
        // arrives later in onPurchasesUpdated.
        BillingResult result = mBillingClient.launchBillingFlow(getActivity(), billingFlowParams);
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogService.init()
                    .eventId(LogService.Id51004)
                    .desc("成功拉起支付页面")
                    .report();
        } else {
            LogService.init()
                    .eventId(LogService.Id51004)
                    .desc("拉起支付失败")
                    .addExtra("code", String.valueOf(result.getResponseCode()))
                    .report();
        }
    }

    /**
     * onPurchasesUpdated gets purchase results and the failures of start and queryDetails;
     * onConsume gets consume results; onQueryPurchases gets unconsumed-purchase lists;
     * queryLocalProductsCallback gets batch product info.
     */
    public interface FYIABHelperCallback {
        void onPurchasesUpdated(FYPayResponse payResponse);

        void onConsume(FYPayResponse payResponse);

        void onQueryPurchases(FYPayResponse payResponse);

        void queryLocalProductsCallback(FYPayLocalProductResponse localProductResponse);
    }

    private FYIABHelperCallback mCallback;

    private Activity getActivity() {
        // Looked up on each call, so building the client and each launch use whatever activity is
        // on top at that moment.
        return FYAPP.getInstance().getTopActivity();
    }

    public boolean getIsPurchasing() {
        return isPurchasing;
    }

    public void setIsPurchasing(boolean isPurchasing) {
        this.isPurchasing = isPurchasing;
    }
}
