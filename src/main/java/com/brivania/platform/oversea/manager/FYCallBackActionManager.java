/*
 * Turns the results of login, bind and account-switch flows into local storage and callbacks to
 * the host's platform listener. The success paths write the user to FYLocalDataService and to the
 * shared FYModelManager login model. The cancel, failure and bind paths only build a callback info
 * object, report it through LogService and pass it to the listener when one exists. An account
 * switch sends no login callback: it logs the old session out on the server, stores the new user,
 * then triggers the platform-wide logout, with FYStatusManager flags marking the switch.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.InitModel;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;

public class FYCallBackActionManager {

    private FYPOListenerHodler listenerHolder;
    /**
     * Fetched from the listener holder once, in the constructor, so every callback below goes to
     * the listener that was registered when the first getInstance call ran.
     */
    private FYPlatformOverseaListener listener;
    private static FYCallBackActionManager instance;
    private FYLocalDataService dataManager;
    private InitModel initModel;



    public static FYCallBackActionManager getInstance() {
        if (instance == null) {
            instance = new FYCallBackActionManager();
        }
        return instance;
    }
    private  FYCallBackActionManager(){
        listenerHolder = FYPOListenerHodler.getInstence();
        listener = listenerHolder.getListener();
        dataManager = FYLocalDataService.getInstance();
        initModel = FYModelManager.getInstance().getOnInitModel();
    }


    /**
     * A null model returns at once, leaving the switch flag untouched. Any non-null model clears
     * the switch flag first, whichever branch it then takes.
     */
    public void setLoginSuccessInfo(final LoginModel model, String loginType, boolean isSwitchAccount) {
        //如果是切换账号得到的回调 则先登出 再回调登录
        if(null==model){
            return;
        }
        //切换账号结束
        FYStatusManager.getInstance().setSwitchStatus(false);
        if(isSwitchAccount) {//先登出
            LogService.init().eventId("41009").desc("切换账号业务-切换账号成功").chain("login")
                    .addExtra("logintype", loginType)
                    .addExtra("openId", model.getOpen_id())
                    .addExtra("unionId", model.getUnion_id())
                    .addExtra("token", model.getToken())
                    .report();
            //先登出
            FYStatusManager.getInstance().setIslogout(true);
            // Must run before the new model replaces the shared one below, because it reads the
            // token from the current model; run afterwards, it would log out the account that is
            // just arriving.
            setServerLogout();
            dataManager.saveLoginUser(model, loginType);
            dataManager.setLoginGPNickName(model.getGoogle_nickname());
            dataManager.setLoginFBName(model.getFacebook_nickname());
            // The login type is stored only when it is exactly guestLogin, googleLogin or fbLogin;
            // any other value, such as an empty string, keeps the type stored earlier.
            if (!FYStringUtils.isEmpty(loginType) && "guestLogin".equals(loginType) || "googleLogin".equals(loginType) || "fbLogin".equals(loginType)) {
                dataManager.setLoginType(loginType);
            }
            FYModelManager.getInstance().setLoginModel(model);
            // This branch sends no fypoLoginCallback; the platform logout runs instead, and
            // islogout, set to true above, marks that logout as part of a switch.
            setLogout();
        }else{
            dataManager.saveLoginUser(model, loginType);
            dataManager.setLoginGPNickName(model.getGoogle_nickname());
            dataManager.setLoginFBName(model.getFacebook_nickname());
            if (!FYStringUtils.isEmpty(loginType) && "guestLogin".equals(loginType) || "googleLogin".equals(loginType) || "fbLogin".equals(loginType)) {
                dataManager.setLoginType(loginType);
            }
            FYModelManager.getInstance().setLoginModel(model);
            // A plain login clears the flag the switch path sets, so a later logout is not taken
            // as part of a switch.
            FYStatusManager.getInstance().setIslogout(Boolean.FALSE);
            FYPOLoginCallbackInfo info = new FYPOLoginCallbackInfo();
            info.setOpenId(model.getOpen_id());
            info.setToken(model.getToken());
            info.setUnionId(model.getUnion_id());
            // The username is a number; String.valueOf gives its decimal text.
            info.setUserName(String.valueOf(model.getUsername()));
            info.setMessage("成功");
            // A status of 0 marks success in the login callback, while cancel and failure use the
            // FYPOResponse constants.
            info.setStatus(0);
            if (listener != null) {
                LogService.init().eventId("41002").desc("回调-fypoLoginCallback").addJsonExtra("callbackInfo", info.getParams()).chain("login").report();
                listener.fypoLoginCallback(info);
            }
        }
    }

    /**
     * Stores the bound account just as a login does but sends no callback; setBindSuccess reports
     * the bind separately. The model is used without a null check, so it must not be null.
     */
    public void setBindSuccessInfo(final LoginModel model,String loginType) {
        dataManager.saveLoginUser(model, loginType);
        dataManager.setLoginGPNickName(model.getGoogle_nickname());
        dataManager.setLoginFBName(model.getFacebook_nickname());
        if (!FYStringUtils.isEmpty(loginType) && "guestLogin".equals(loginType) || "googleLogin".equals(loginType) || "fbLogin".equals(loginType)) {
            dataManager.setLoginType(loginType);
        }
        FYModelManager.getInstance().setLoginModel(model);
    }
    public void setLoginCancelInfo(String message) {
        FYPOLoginCallbackInfo info = new FYPOLoginCallbackInfo();
        info.setMessage(message);
        info.setStatus(FYPOResponse.LOGIN_CANCEL);

        if (listener != null) {
            LogService.init().eventId("41002").desc("回调-fypoLoginCallback").addJsonExtra("callbackInfo", info.getParams()).report();
            listener.fypoLoginCallback(info);
        }

    }

    /**
     * A null or empty message is replaced by the default failure text, so the listener always
     * receives a message.
     */
    public void setLoginFailInfo(String message) {
        FYPOLoginCallbackInfo info = new FYPOLoginCallbackInfo();
        if (!FYStringUtils.isEmpty(message)) {
            info.setMessage(message);
        } else {
            info.setMessage("登录失败");
        }
        info.setStatus(FYPOResponse.LOGIN_FAILURE);
        if (listener != null) {
            LogService.init().eventId("41002").desc("回调-fypoLoginCallback").addJsonExtra("callbackInfo", info.getParams()).report();
            listener.fypoLoginCallback(info);
        }
    }
    /**
     * The bind callback uses status 0 for success and -1 in setBindFail for failure.
     */
    public void setBindSuccess() {
        FYPOBindCallbackInfo info = new FYPOBindCallbackInfo();
        info.setStatus( 0);
        if (listener != null) {
            LogService.init().eventId("41002").desc("回调-fypoBindCallback").addJsonExtra("callbackInfo", info.getParams()).report();
            listener.fypoBindCallback(info);
        }
    }

    public void setBindFail(String message) {
        FYPOBindCallbackInfo info = new FYPOBindCallbackInfo();
        info.setMessage(FYStringUtils.clearNull(message));
        info.setStatus(-1);
        if (listener != null) {
            LogService.init().eventId("41002").desc("回调-fypoBindCallback").addJsonExtra("callbackInfo", info.getParams()).report();
            listener.fypoBindCallback(info);
        }
    }
    public void setLogout() {
        FYPlatformOversea.getInstance().userLogout();

    }

    /**
     * Sends a server logout only when the current login model has a non-empty token. The response
     * handler is empty, so the switch continues whatever the server answers.
     */
    private void setServerLogout(){
        LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
        if(null!=loginModel&&!FYStringUtils.isEmpty(loginModel.getToken())) {
            LogService.init().eventId("41009").desc("切换账号业务-登出上一个账号").chain("login")
                    .addExtra("openId",loginModel.getOpen_id())
                    .addExtra("unionId", loginModel.getUnion_id())
                    .addExtra("token", loginModel.getToken())
                    .report();
            HttpService.getInstance().logout(loginModel.getToken(), new HttpServiceListener() {
                @Override
                public void result(ServiceResponse response) {

                }
            });
        }
    }
}
