package com.obdavex.sandbox.platform.listener;

import com.obdavex.sandbox.platform.bean.FYSPBindCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPRealnameCallbackInfo;

/**
 * The game's listener, handed to FYSandboxPlatform.doInit: the results of login, logout, pay,
 * real name and bind.
 */
public interface FYSandboxPlatformListener {

    /**
     * Receives status 0 after each accepted login, auto login included, before any real-name page
     * opens.
     */
    void loginCallback(FYSPLoginCallbackInfo callbackInfo);

    void logoutCallback(FYSPLogoutCallbackInfo callbackInfo);

    /**
     * Navigater.doPaySuccess sends status 0 here.
     */
    void payCallback(FYSPPayCallbackInfo callbackInfo);

    void realnameCallback(FYSPRealnameCallbackInfo callbackInfo);

    void bindCallBack(FYSPBindCallbackInfo callbackInfo);
}
