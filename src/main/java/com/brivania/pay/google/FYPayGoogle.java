/*
 * Public entry point for Google Play in-app payments: a lazily created singleton that wraps one
 * FYIABManager. doInit checks its arguments, stores the caller's callback, copies the app settings
 * into FYPayConfigManager and then asks the manager to query purchases. iab and queryLocalProducts
 * check their input, log the call and hand it to the manager. Results come back through an inner
 * callback that logs each one before passing it on, so results produced before a successful doInit
 * are dropped. Dev mode and URL overrides are forwarded to FYPayURLManager.
 */
package com.brivania.pay.google;

import com.brivania.pay.google.manager.FYIABManager;
import com.brivania.pay.google.manager.FYPayConfigManager;
import com.brivania.pay.google.manager.FYPayURLManager;
import com.brivania.pay.google.model.FYPayInfo;
import com.brivania.pay.google.model.FYPayInitInfo;
import com.brivania.pay.google.model.FYPayLocalProductResponse;
import com.brivania.pay.google.model.FYPayResponse;
import com.brivania.pay.google.service.LogService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYPayGoogle {

    // 插件名称
    public final static String NAME = "FYPayGoogle";
    // 插件版本号
    public final static String VERSION = "3.3.49";

    // 内部版本号
    public final static String INTERNAL_VERSION = "10266";

    //支付方法的回调
    public interface FYPayCallback {
        //支付结果的回调
        //status == 0：支付成功
        //status == -1：支付失败
        //status == -2：支付取消
        //data：封装数据的map。orderId
        //message：支付失败和取消的消息
        void iabCallback(FYPayResponse payResponse);

        //查询本地商品信息的回调
        //status == 0：成功
        //status == -1：失败
        //data：本地商品信息集合
        //message：查询失败的消息
        void queryLocalProductsCallback(FYPayLocalProductResponse localProductInfos);
    }

    /**
     * Stays null until the first getInstance call, then lives for the rest of the process.
     */
    private static FYPayGoogle instance;
    private FYIABManager mIABManager;
    /**
     * Mirrors the value last passed to setDev; false until then.
     */
    private boolean isDev;
    //支付回调
    private FYPayCallback mCallback;
    /**
     * Bridges manager results to the caller; while no callback has been stored by doInit, results
     * are neither logged nor delivered.
     */
    private FYIABManager.FYIABManagerCallback mIABManagerCallback = new FYIABManager.FYIABManagerCallback() {
        @Override
        public void iabResponse(FYPayResponse payResponse) {
            if (mCallback != null) {
                LogService.init()
                        .eventId(LogService.Id51002)
                        .desc("回调-iabCallback")
                        .addJsonExtra("callbackInfo", payResponse.toJSON())
                        .report();
                mCallback.iabCallback(payResponse);
            }
        }

        @Override
        public void queryLocalProductsCallback(FYPayLocalProductResponse localProductInfos) {
            if (mCallback != null) {
                LogService.init()
                        .eventId(LogService.Id51002)
                        .desc("回调-queryLocalProductsCallback")
                        .addJsonExtra("callbackInfo", localProductInfos.toLocalProductJSON())
                        .report();
                mCallback.queryLocalProductsCallback(localProductInfos);
            }
        }
    };

    /**
     * The first call also builds the manager, so the billing work it starts happens on that first
     * call.
     */
    public static FYPayGoogle getInstance() {
        if (instance == null) {
            instance = new FYPayGoogle();
        }
        return instance;
    }

    private FYPayGoogle() {
        // mIABManagerCallback is set by its field initializer, which runs before this constructor
        // body, so the manager never receives null here.
        mIABManager = new FYIABManager(mIABManagerCallback);
    }

    // SDK初始化
    public void doInit(FYPayInitInfo info, FYPayCallback callback) {
        // A null info or null callback ends init with an error log only; the previous callback and
        // config stay as they were.
        if (info == null) {
            LogService.init()
                    .eventId(LogService.Id51001)
                    .level("error")
                    .desc("调用-doInit")
                    .addExtra("message", "info为空")
                    .report();
            return;
        }
        if (callback == null) {
            LogService.init()
                    .eventId(LogService.Id51001)
                    .level("error")
                    .desc("调用-doInit")
                    .addExtra("message", "callback为null")
                    .report();
            return;
        }

        LogService.init()
                .eventId(LogService.Id51001)
                .desc("调用-doInit")
                .addJsonExtra("params", info.getParams())
                .report();
        // The callback is stored before queryPurchases runs, so any result the manager reports
        // from that query has a callback to reach.
        mCallback = callback;
        FYPayConfigManager.getInstance().setAppId(info.getAppId());
        FYPayConfigManager.getInstance().setAppKey(info.getAppKey());
        FYPayConfigManager.getInstance().setChannelId(info.getChannelId());
        FYPayConfigManager.getInstance().setPlatformName(info.getPlatformName());
        FYPayConfigManager.getInstance().setOrientation(info.getOrientation());

        FYPayConfigManager.getInstance().setGameIssued(info.getGameIssued());
        FYPayConfigManager.getInstance().setPaymentCode(info.getPaymentCode());
        // Runs after every config value is set.
        mIABManager.queryPurchases();
    }

    // 发起支付
    public void iab(FYPayInfo payInfo) {
        // A null payInfo is only logged as an error; the stored callback is not notified.
        if (payInfo == null) {
            LogService.init()
                    .eventId(LogService.Id51001)
                    .level("error")
                    .desc("调用-iab")
                    .addExtra("message", "info为空")
                    .report();
            return;
        }

        LogService.init()
                .eventId(LogService.Id51001)
                .desc("调用-iab")
                .addJsonExtra("params", payInfo.getParams())
                .report();
        // Nothing is returned here; the outcome comes back later through the manager's callback.
        mIABManager.start(payInfo);
    }

    //查询本地商品信息集合
    public void queryLocalProducts(List<String> productIds) {
        // Both a null and an empty list stop here with an error log and no callback.
        if (productIds == null || productIds.size() == 0) {
            LogService.init()
                    .eventId(LogService.Id51001)
                    .level("error")
                    .desc("调用-queryLocalProducts")
                    .addExtra("message", "productIds为空")
                    .report();
            return;
        }
        // The ids are wrapped in a map only to build the logged JSON; for ids a and b the log
        // holds {"productList":["a","b"]}, while the manager receives the original list.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("productList", productIds);
        JSONObject object = new JSONObject(requestMap);

        LogService.init()
                .eventId(LogService.Id51001)
                .desc("调用-queryLocalProducts")
                .addJsonExtra("params", object.toString())
                .report();
        mIABManager.queryLocalProducts(productIds);
    }

    public void pay() {
    }

    private Map devURLMap;

    public boolean isDev() {
        return this.isDev;
    }

    public void setDev(boolean isDev) {
        // Kept locally for isDev and forwarded to FYPayURLManager in the same call, so both copies
        // always hold the same value.
        this.isDev = isDev;
        FYPayURLManager.getInstance().setDev(this.isDev);
    }

    public void setDevURLMap(Map map) {
        // Stored here and forwarded to FYPayURLManager, the same way as setDev.
        this.devURLMap = map;
        FYPayURLManager.getInstance().setDevURLMap(map);
    }

    // 获取插件版本号
    public String version() {
        return VERSION;
    }

    // 获取插件名称
    public String name() {
        return NAME;
    }
}
