package com.obdavex.sandbox.platform.datastorage;

import com.obdavex.sandbox.platform.app.Navigater;
import com.obdavex.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLoginUserInfo;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.service.LogService;
import com.brivania.core.utils.FYJSONUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes a login the pages accepted: remembers the user for the next auto login, tells the game
 * (loginCallback status 0 with the user's id, token and name) and, when the login says the user
 * has no real name yet, opens the real-name page.
 */
public class FYSPLocalModel {

    private static FYSPLocalModel instance;

    public static FYSPLocalModel getInstance() {
        if (instance == null) {
            instance = new FYSPLocalModel();
        }
        return instance;
    }

    /**
     * The user is stored before the game's loginCallback, and the real-name page opens after it,
     * so the game hears of the login first.
     */
    public void setLoginInfo(FYSPLoginUserInfo userInfo, boolean isAutoLogin) {
        Map<String, Object> user = new HashMap<>();
        user.put("user_id", userInfo.getUserId());
        user.put("username", userInfo.getUserName());
        user.put("password", userInfo.getPassWord());
        user.put("token", userInfo.getToken());
        // Replaces any user remembered before; only one user is kept.
        FYSPUserDataStorage.getInstance().setUser(FYJSONUtils.mapToJSON(user));

        FYSPLoginCallbackInfo callbackInfo = new FYSPLoginCallbackInfo();
        callbackInfo.setStatus(0);
        callbackInfo.setUserId(userInfo.getUserId());
        callbackInfo.setToken(userInfo.getToken());
        callbackInfo.setUserName(userInfo.getUserName());
        // Without a listener the game is not told. The user is still stored, and the real-name
        // page can still open.
        if (FYSPListenerHolder.getInstence().getListener() != null) {
            LogService.init().eventId("13002").desc(isAutoLogin ? "回调-自动登录loginCallback成功" : "回调-loginCallback成功")
                    .addJsonExtra("callbackInfo", callbackInfo.getParams()).chain("login").report();
            FYSPListenerHolder.getInstence().getListener().loginCallback(callbackInfo);
        }
        // a user without a real name (-1) must give it before playing
        if ("-1".equals(userInfo.getIsCertificate())) {
            Navigater.doOpenPage("loginRealName", "1");
        }
    }
}
