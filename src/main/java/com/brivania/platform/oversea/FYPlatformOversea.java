/*
 * Acts as the single entry point for the overseas platform features, logging each call through
 * LogService and passing it on to an FYAction held behind the IFYPOAction interface. The instance
 * is created on the first getInstance call and builds its FYAction at that point, so every call on
 * it reaches the same action object. Most calls report event 41001 before delegating. login also
 * consults FYStatusManager and FYModelManager, so that a prior account switch from the user center
 * can be answered straight away from the saved login model.
 */
package com.brivania.platform.oversea;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.api.IFYPOAction;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.manager.FYAction;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.manager.FYStatusManager;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.service.LogService;

public class FYPlatformOversea implements IFYPOAction {

    public static final String INTERNAL_VERSION = "10266";

    public static final String FYPlatformOverseaVersion = "3.3.49";

    private static FYPlatformOversea instance;

    private IFYPOAction mAction;

    public static FYPlatformOversea getInstance() {
        if (null == instance) {
            instance = new FYPlatformOversea();
        }
        return instance;
    }

    private FYPlatformOversea() {
        mAction = new FYAction();
    }

    /**
     * Both arguments are required. A null initInfo or listener is reported as an error event, and
     * the call returns without reaching FYAction, so the listener gets no callback. Otherwise the
     * init parameters are logged as JSON before the call is delegated.
     */
    @Override
    public void doInit(FYPOInitInfo initInfo, FYPlatformOverseaListener listener) {
        if (initInfo == null) {
            LogService.init()
                    .eventId("41001")
                    .level("error")
                    .desc("调用-doInit")
                    .addExtra("message", "初始化失败,initInfo为null")
                    .report();
            return;
        }
        if (listener == null) {
            LogService.init()
                    .eventId("41001")
                    .level("error")
                    .desc("调用-doInit")
                    .addExtra("message", "初始化失败,listener为null")
                    .report();
            return;
        }
        LogService.init()
                .eventId("41001")
                .desc("调用-doInit")
                .addJsonExtra("params", initInfo.getParams())
                .report();

        mAction.doInit(initInfo, listener);
    }

    @Override
    public void login() {
        LogService.init()
                .eventId("41001")
                .desc("调用-login")
                .addExtra("message", "调用登录")
                .chain("login")
                .report();
        // The islogout flag marks a switch made from the user center. When it is set and the saved
        // login model has both an open id and a token, the login callback is built from that model
        // with status 0 and sent directly to the held listener, skipping FYAction. If no listener
        // is registered, nothing is sent. If the data is missing, a normal FYAction login runs
        // instead.
        if (FYStatusManager.getInstance().isIslogout()) {
            LogService.init()
                    .eventId("41004")
                    .desc("登录业务-户中心切换账号直接回调成功")
                    .chain("login")
                    .report();

            //重置状态
            FYStatusManager.getInstance().setIslogout(false);

            FYPOLoginCallbackInfo callbackInfo = new FYPOLoginCallbackInfo();

            LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
            if (loginModel != null && !FYStringUtils.isEmpty(loginModel.getOpen_id()) &&
                    !FYStringUtils.isEmpty(loginModel.getToken())) {
                callbackInfo.setOpenId(loginModel.getOpen_id());
                callbackInfo.setToken(loginModel.getToken());
                callbackInfo.setUnionId(loginModel.getUnion_id());
                callbackInfo.setUserName(String.valueOf(loginModel.getUsername()));
                callbackInfo.setStatus(0);

                if (FYPOListenerHodler.getInstence().getListener() != null) {
                    LogService.init()
                            .eventId("41002")
                            .desc("回调-fypoLoginCallback")
                            .addJsonExtra("callbackInfo", callbackInfo.getParams())
                            .chain("login")
                            .report();
                    FYPOListenerHodler.getInstence().getListener().fypoLoginCallback(callbackInfo);
                }
            } else {
                FYStatusManager.getInstance().setIslogout(false);
                mAction.login();
            }
        } else {
            // The switch status is read before islogout is cleared, and it decides whether this
            // login call becomes an account switch or a plain login.
            boolean switchStatus = FYStatusManager.getInstance().isSwitchStatus();
            FYStatusManager.getInstance().setIslogout(false);
            if (switchStatus) {
                mAction.switchAccount();
            } else {
                mAction.login();
            }
        }
    }

    /**
     * Logged on the login chain, then handed straight to FYAction without the islogout check that
     * login performs.
     */
    @Override
    public void switchAccount() {
        LogService.init()
                .eventId("41001")
                .desc("调用-switchAccount")
                .chain("login")
                .report();
        mAction.switchAccount();
    }

    @Override
    public void logout() {
        LogService.init()
                .eventId("41001")
                .desc("调用-logout")
                .chain("login")
                .report();
        mAction.logout();
    }

    @Override
    public void showUserCenter() {
        LogService.init()
                .eventId("41001")
                .desc("调用-showUserCenter")
                .report();
        mAction.showUserCenter();
    }

    /**
     * Returns FYAction's answer unchanged; the call is only logged.
     */
    @Override
    public boolean isBind() {
        LogService.init()
                .eventId("41001")
                .desc("调用-isBind")
                .report();
        return mAction.isBind();
    }

    @Override
    public void bindAccount() {
        LogService.init()
                .eventId("41001")
                .desc("调用-bindAccount")
                .report();
        mAction.bindAccount();
    }

    /**
     * Unlike the other calls, this one is passed on without any log report.
     */
    @Override
    public void userLogout() {
        mAction.userLogout();
    }

}
