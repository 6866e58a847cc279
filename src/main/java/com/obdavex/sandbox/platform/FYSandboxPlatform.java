package com.obdavex.sandbox.platform;

import android.os.Bundle;

import com.obdavex.sandbox.platform.app.Navigater;
import com.obdavex.sandbox.platform.bean.FYSPInitServerConfig;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPPlatConfig;
import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.datastorage.FYSPUserDataStorage;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.listener.FYSandboxPlatformListener;
import com.obdavex.sandbox.platform.page.FYSPAutoLoginDialog;
import com.obdavex.sandbox.platform.page.FYSPPayDialog;
import com.obdavex.sandbox.platform.page.FYSPUserCenterDialog;
import com.obdavex.sandbox.platform.service.FYSPPlatformHttpUtil;
import com.obdavex.sandbox.platform.service.LogService;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.volley.FYVolley;

import org.json.JSONObject;

import java.util.Map;

/**
 * Public entry of the sandbox platform. It logs each call, then opens the page that does the work;
 * results reach the game's listener given to doInit.
 */
public class FYSandboxPlatform {

    private static FYSandboxPlatform instance;

    /**
     * Created on first use and kept for the process.
     */
    public static FYSandboxPlatform getInstance() {
        if (instance == null) {
            instance = new FYSandboxPlatform();
        }
        return instance;
    }

    /**
     * Keeps the game's settings and listener, then asks the server for the platform's config
     * (registration, bind page, issue region).
     */
    public void doInit(String appId, String appKey, String channelId, String orientation,
                       String combineSDKVersion, FYSandboxPlatformListener listener) {
        // Every public call first logs event 13001 with its own name.
        LogService.init().eventId("13001").desc("调用-doInit").report();
        FYSPPlatConfig.getInstance().setConfig(appId, appKey, channelId, orientation, combineSDKVersion);
        FYSPListenerHolder.getInstence().setListener(listener);
        // Only an answer with status 0 is stored; a failed request or another status stores
        // nothing.
        FYSPPlatformHttpUtil.getInstance().userConfig(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                FYSPResponse config = FYSPResponse.from(isSuccess, response, netCode);
                if (config.getStatus() == 0) {
                    FYSPInitServerConfig.getInstance().setConfig(config);
                }
            }
        });
    }

    /** A remembered user logs in with its token; without one the login page opens. */
    public void login() {
        LogService.init().eventId("13001").desc("调用-login").chain("login").report();
        JSONObject user = FYJSONUtils.jsonToJSONObject(FYSPUserDataStorage.getInstance().getAllUser());
        // Nothing stored, unparsable data or an empty token all open the login page instead of the
        // auto-login.
        if (user != null && user.optString("token").length() > 0) {
            Navigater.show(new FYSPAutoLoginDialog());
        } else {
            Navigater.doSWLogin();
        }
    }

    public void switchAccount() {
        LogService.init().eventId("13001").desc("调用-switchAccount").chain("login").report();
        Navigater.doSWLogin();
    }

    /** Tells the server, forgets the user (stored and in memory) and tells the game. */
    public void logout() {
        LogService.init().eventId("13001").desc("调用-logout").chain("login").report();
        FYSPLoginUserInfo userInfo = FYSPLoginUserInfo.getInstence();
        // The token is read before clear() below. The server's answer is ignored, so the local
        // logout completes even if the request fails.
        FYSPPlatformHttpUtil.getInstance().logout(userInfo.getUserId(), userInfo.getToken(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
            }
        });
        FYSPLoginUserInfo.clear();
        FYSPUserDataStorage.getInstance().clearUser();
        FYSPLogoutCallbackInfo logoutCallbackInfo = new FYSPLogoutCallbackInfo();
        // The status is always 0; the game hears of a logout whatever the server answers.
        logoutCallbackInfo.setStatus(0);
        // Without a listener there is no callback and no 13002 log.
        if (FYSPListenerHolder.getInstence().getListener() != null) {
            LogService.init().eventId("13002").desc("回调-logoutCallback")
                    .addJsonExtra("callbackInfo", logoutCallbackInfo.getParams()).chain("login").report();
            FYSPListenerHolder.getInstence().getListener().logoutCallback(logoutCallbackInfo);
        }
    }

    /** Opens the pay page for an order; amount is in fen. */
    public void pay(String amount, String productName, String productId, String orderId, String notifyUrl) {
        // Only the order id is logged, not the amount or product.
        LogService.init().eventId("13001").desc("调用-pay").addExtra("orderId", orderId).report();
        Bundle args = new Bundle();
        // Passed through unchanged as a string; for example "600" is 6.00 yuan.
        args.putString("amount", amount);
        args.putString("productName", productName);
        args.putString("productId", productId);
        args.putString("orderId", orderId);
        args.putString("notifyUrl", notifyUrl);
        FYSPPayDialog payDialog = new FYSPPayDialog();
        payDialog.setArguments(args);
        Navigater.show(payDialog);
    }

    /**
     * In landscape (orientation "0") the small user centre dialog; otherwise the portrait user
     * centre, with its real-name and bind pages, in its own activity.
     */
    public void showUserCenter() {
        LogService.init().eventId("13001").desc("调用-showUserCenter").report();
        // Any other value, including null, opens the portrait user centre.
        if ("0".equals(FYSPPlatConfig.getInstance().getOrientation())) {
            Navigater.show(new FYSPUserCenterDialog());
        } else {
            Navigater.doOpenPage("portrait", null);
        }
    }
}
