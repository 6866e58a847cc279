/*
 * Static bridge from callers to the FYCombine SDK. init stores the activity, creates the product
 * cache and gets a FirebaseAnalytics instance, and must run first: doInit and the posting methods
 * use the activity, and the product getters use the cache, so either throws NullPointerException
 * before init. doInit registers an ObdavexCallback, and SDK results return through it. Login,
 * account switch, pay, user center, logout and exit are posted to the UI thread, while lifecycle
 * forwarding and ID lookups run on the caller's thread. Product details arrive later through
 * cacheProduct and are read with the getProduct methods.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineUserCenterInfo;

import java.util.Arrays;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PSNative;

public class ObdavexAgent {
    /**
     * Set by init; posts SDK calls to the UI thread and is handed to each ObdavexCallback made by
     * doInit.
     */
    private static Cocos2dxActivity m_activity;
    /**
     * Product id to that product's field map; written only by cacheProduct.
     */
    private static HashMap<String, HashMap<String, String>> m_productCaches;
    private static FirebaseAnalytics m_FirebaseAnalytics;
    private static String m_gameversion;

    /**
     * Replaces the cache with an empty map, so products cached before a second init are lost.
     */
    public static void init(Cocos2dxActivity activity) {
        m_activity = activity;
        m_productCaches = new HashMap<>();
        m_FirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public static String getAppID() {
        return FYCombine.getInstance().getAppId();
    }
    public static String getChannelID() {
        return PSNative.getChannelID();
    }
    public static String getDeviceID() {
        return FYCombine.getInstance().getDeviceId();
    }
    public static String getPassportCode() {
        return FYCombine.getInstance().getPassportCode();
    }
    public static String getPaymentCode() {
        return FYCombine.getInstance().getPaymentCode();
    }

    public static void onResumed() {
        FYCombine.getInstance().onResumed();
    }
    public static void onPause() {
        FYCombine.getInstance().onPaused();
    }
    public static void onStop() {
        FYCombine.getInstance().onStop();
    }
    public static void onDestroy() {
        FYCombine.getInstance().onDestroy();
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FYCombine.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FYCombine.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    public static void onNewIntent(Intent intent) {
        FYCombine.getInstance().onNewIntent(intent);
    }

    /**
     * Runs on the caller's thread, unlike the login and pay calls; calling it again registers a
     * new callback built from the current m_activity.
     */
    public static void doInit(String gameversion) {
        m_gameversion = gameversion;
        ObdavexCallback callback = new ObdavexCallback(m_activity);
        FYCombineInitInfo info = new FYCombineInitInfo();
        info.setGameVersion(m_gameversion);
        FYCombine.getInstance().doInit(info, callback);
    }
    /**
     * Only starts the flow; the outcome reaches ObdavexCallback.loginCallback.
     */
    public static void doLogin() {
        m_activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FYCombine.getInstance().doLogin();
            }
        });
    }
    public static void doSwitchAccount() {
        m_activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FYCombine.getInstance().doSwitchAccount();
            }
        });
    }

    /**
     * The info object is filled on the caller's thread and is final so the posted Runnable can
     * capture it; the result comes back in ObdavexCallback.payCallback.
     */
    public static void doPay(String playerId, String playerName, String playerLevel, String serverId,
                             String goodsId, final String goodsName, String payAmount, String gameOrderId,
                             String notifyExt, String paySignType) {
        final FYCombinePayInfo info = new FYCombinePayInfo();

        info.setPlayerId(playerId);
        info.setPlayerName(playerName);
        info.setPlayerLevel(playerLevel);
        info.setServerId(serverId);
        // doPay takes no server name, so the server id fills both fields.
        info.setServerName(serverId);
        info.setGoodsId(goodsId);
        info.setGoodsName(goodsName);
        info.setPayAmount(payAmount);
        info.setGameOrderId(gameOrderId);
        info.setNotifyExt(notifyExt);
        // VIP level is always sent as "0" here and in doUserCenter.
        info.setVipLevel("0");
        info.setPaySignType(paySignType);
        Log.d("cocos2d-x", "doPay: " + info.getParams());

        m_activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FYCombine.getInstance().doPay(info);
            }
        });
    }
    /**
     * Unlike doPay, this takes a separate server name.
     */
    public static void doUserCenter(String playerId, String playerName, String playerLevel, String serverId,
                                    String serverName) {
        final FYCombineUserCenterInfo info = new FYCombineUserCenterInfo();

        info.setPlayerId(playerId);
        info.setPlayerName(playerName);
        info.setPlayerLevel(playerLevel);
        info.setServerId(serverId);
        info.setServerName(serverName);
        info.setVipLevel("0");

        m_activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FYCombine.getInstance().doUserCenter(info);
            }
        });
    }
    public static void doLogout() {
        m_activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FYCombine.getInstance().doLogout();
            }
        });
    }
    public static void doExitGame() {
        m_activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FYCombine.getInstance().doExitGame();
            }
        });
    }

    /**
     * Results arrive asynchronously in ObdavexCallback.queryLocalProductsCallback, not as a return
     * value.
     */
    public static void queryLocalProducts(String[] productIds) {
        // Arrays.asList wraps the array without copying; a null array throws NullPointerException
        // here, after the log line has printed "null".
        Log.i("tag1", "queryLocalProducts" + Arrays.toString(productIds));
        FYCombine.getInstance().queryLocalProducts(Arrays.asList(productIds));
    }

    /**
     * The first map stored for an id wins: a later query returning the same id is ignored, so
     * cached fields are never refreshed. The map is stored by reference.
     */
    public static void cacheProduct(String productId, HashMap<String, String> info) {
        if (m_productCaches.containsKey(productId)) return;
        m_productCaches.put(productId, info);
    }
    /**
     * An unknown id gives "", but a known id whose map lacks the key gives null; for example, a
     * cached {"title":"Gem"} makes getProductDesc return null. The four getters below follow the
     * same rule with their own key.
     */
    public static String getProductTitle(final String productId) {
        if (m_productCaches.containsKey(productId)) {
            HashMap<String, String> info = m_productCaches.get(productId);
            return info.get("title");
        }
        return "";
    }
    public static String getProductDesc(final String productId) {
        if (m_productCaches.containsKey(productId)) {
            HashMap<String, String> info = m_productCaches.get(productId);
            return info.get("desc");
        }
        return "";
    }
    public static String getProductPrice(final String productId) {
        if (m_productCaches.containsKey(productId)) {
            HashMap<String, String> info = m_productCaches.get(productId);
            return info.get("price");
        }
        return "";
    }
    public static String getProductFormatPrice(final String productId) {
        if (m_productCaches.containsKey(productId)) {
            HashMap<String, String> info = m_productCaches.get(productId);
            return info.get("format_price");
        }
        return "";
    }
    public static String getProductCurrencyCode(final String productId) {
        if (m_productCaches.containsKey(productId)) {
            HashMap<String, String> info = m_productCaches.get(productId);
            return info.get("currency_code");
        }
        return "";
    }


    /**
     * Always returns false.
     */
    private static Boolean hasAoKiShareExist() {
        return false;
    }
}
