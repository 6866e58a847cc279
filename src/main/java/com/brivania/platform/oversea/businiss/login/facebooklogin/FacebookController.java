/*
 * Runs Facebook login and account binding against the server through HttpService, and turns each
 * returned status into a call on the IFacebookListener given to the constructor. The check methods
 * come first and chain on status 0. fbCheckLogin leads into fbLogin and fbUseCenterCheckLogin into
 * fbUseCenterLogin, each with the same auth code, and fbCheckBind leads into fbBind with the token
 * read from FYModelManager's login model. Payloads under the response's "data" value are parsed
 * with the one Gson instance into LoginModel or UndoModel. Most failure branches call the listener
 * and then show the server message as a toast 300 ms later.
 */
package com.brivania.platform.oversea.businiss.login.facebooklogin;

import android.os.Handler;

import com.google.gson.Gson;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.manager.FYCallBackActionManager;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-request state, only the listener and the parser, so each flow's result reaches the
 * caller solely through listener callbacks.
 */
public class FacebookController {
    /**
     * Built once from GsonUtil in the constructor and shared by every response callback to parse
     * "data" payloads.
     */
    Gson gson ;

    /**
     * Receives every outcome and is never null-checked, so the constructor needs a non-null
     * listener.
     */
    private IFacebookListener listener;
    GsonUtil gsonUtil;


    public FacebookController(IFacebookListener listener){
        this.listener=listener;
        gsonUtil=new GsonUtil();
        gson=gsonUtil.getGson();
    }

    /**
     * fbCheckLogin calls this after its check returns 0, but it can also be called directly to
     * exchange the auth code for a login.
     */
    public void fbLogin(final String authCode){
        HttpService.getInstance().faceBookLogin(authCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41004").desc("登录业务-服务端返回FB登录情况").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    // If "data" is absent, String.valueOf gives the text "null" rather than
                    // throwing, and that text is what Gson parses.
                    String data = String.valueOf(response.getDataValue("data"));

                    LogService.init().eventId("41004").desc("登录业务-服务端FB登录数据").addExtra("message", response.getMessage()).chain("login").addJsonExtra("result",data).report();


                    LoginModel loginModel = gson.fromJson(data, LoginModel.class);
                    // The false flag marks the plain login flow; fbUseCenterLogin sends true for
                    // the same request.
                    listener.onLoginSuccess(loginModel, "fbLogin", false);
                } else if(response.getStatus() == ServiceResponse.AccountFreezing){
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel = gson.fromJson(data,UndoModel.class);
                    listener.onUndo(undoModel);
                } else{
                    int code = response.getStatus();
                    final String result = response.getMessage();
                    // Both values are strings, e.g. status 7 with message "x" gives
                    // {"code":"7","result":"x"}.
                    Map  map = new HashMap();
                    map.put("code",String.valueOf(code));
                    map.put("result",result);
                    listener.onLoginError(map);
                    // new Handler() binds to the looper of the thread running result(), so that
                    // thread must have a Looper or the constructor throws; the toast shows at
                    // least 300 ms after onLoginError has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * 检查FB登录的，检查成功后走正常登录接口
     * @param authCode
     */
    public void fbCheckLogin(final String authCode){
        // Pre-check for Facebook login; only status 0 leads on to the real login request, so a
        // full success takes two round trips.
        HttpService.getInstance().checkFBLogin(authCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41004").desc("登录业务-检查FB登录").addExtra("message", response.getMessage()).chain("login").addExtra("code", String.valueOf(response.getStatus())).report();
                // Status 0 starts a second request with the same auth code, and the listener hears
                // the final outcome only from fbLogin.
                if (response.getStatus() == 0) {
                    //成功，调用正常登录接口
                    fbLogin(authCode);
                }else if(response.getStatus() == ServiceResponse.AccountFreezing){
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel = gson.fromJson(data,UndoModel.class);
                    listener.onUndo(undoModel);
                } else if(response.getStatus() == ServiceResponse.AccountNotExist){
                    // An unknown account goes to onLoginExtend, not onLoginError, with type
                    // "checkFaceBookLogin" and the auth code, so the listener can continue the
                    // flow without having kept the code itself.
                    final String msg = response.getMessage();
                    Map map = new HashMap();
                    map.put("type","checkFaceBookLogin");
                    map.put("message",msg);
                    // The code is stored as a string, matching the error maps.
                    map.put("code",String.valueOf(response.getStatus()));
                    map.put("authorizationCode",authCode);
                    listener.onLoginExtend(map);
                } else {
                    // Same error map and delayed toast as in fbLogin.
                    int code = response.getStatus();
                    final String result = response.getMessage();
                    Map  map = new HashMap();
                    map.put("code",String.valueOf(code));
                    map.put("result",result);
                    listener.onLoginError(map);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);
                }

            }
        });
    }


    /**
     * Requires a logged-in user, because the token is read from FYModelManager's login model
     * before the request is sent.
     */
    public void fbCheckBind(final String authCode){
        // Captured once so that fbBind later sends the same token that passed this check.
        final String loginToken=FYModelManager.getInstance().getLoginModel().getToken();

        HttpService.getInstance().checkFBBind(authCode, loginToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41014").desc("用户中心业务-检查FB绑定").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    // Status 0 chains into the actual bind with the same code and token.
                    fbBind(authCode,loginToken);
                } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    //token失效
                    LogoutModel logoutModel = new LogoutModel();
                    // The listener is told of a logout, and FYCallBackActionManager separately
                    // records the bind as failed with the server message.
                    logoutModel.setCode(FYPOResponse.LOGOUT_TOKEN_SUCCESS);
                    logoutModel.setMessage(response.getMessage());
                    listener.onLogoutSuccess(logoutModel);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                } else if(response.getStatus() == ServiceResponse.AccountFreezing || response.getStatus() == ServiceResponse.AccountDeregist){
                    UserExitModel userExitModel = new UserExitModel();
                    userExitModel.setCode(response.getStatus());
                    userExitModel.setMessage(response.getMessage());
                    listener.onExit(userExitModel);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                }  else if(response.getStatus() == ServiceResponse.USER_BE_FREEZE || response.getStatus() == ServiceResponse.USER_M_FREEZE){
                    // These two statuses get the same onExit and bind-failure handling as the
                    // branch above.
                    UserExitModel userExitModel = new UserExitModel();
                    userExitModel.setCode(response.getStatus());
                    userExitModel.setMessage(response.getMessage());
                    listener.onExit(userExitModel);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                } else {
                    // Other statuses reach onBindError and a toast; among the failure branches,
                    // this one alone does not call setBindFail.
                    final String result = response.getMessage();
                    listener.onBindError(result);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * fbCheckBind calls this after a status-0 check; the token parameter lets that check's token
     * be reused.
     */
    public void fbBind(final String authCode, final String loginToken){
        HttpService.getInstance().fbBind(authCode,loginToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41014").desc("用户中心业务-FB绑定").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();
                if(response.getStatus() ==0){
                    // Binding counts as success even without a payload; "data" only feeds the
                    // success info recorded in FYCallBackActionManager.
                    if(response.getDataValue("data") != null){
                        String data = String.valueOf(response.getDataValue("data"));

                        // Any exception from logging or parsing is swallowed, so onBindSuccess
                        // below still runs.
                        try {
                            LogService.init().eventId("41014").desc("用户中心业务-FB绑定").addExtra("message", response.getMessage()).addJsonExtra("result",data).report();
                            LoginModel loginModel = gson.fromJson(data, LoginModel.class);
                            FYCallBackActionManager.getInstance().setBindSuccessInfo(loginModel,"");
                        } catch (Exception e) {

                        }
                    }
                    // Unlike the login error maps, the code here is the Integer 0, not a string.
                    Map map = new HashMap();
                    map.put("code",0);
                    map.put("result","成功");
                    listener.onBindSuccess(map);
                }else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    //token失效
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(FYPOResponse.LOGOUT_TOKEN_SUCCESS);
                    logoutModel.setMessage(response.getMessage());
                    listener.onLogoutSuccess(logoutModel);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                } else {
                    final String result = response.getMessage();
                    // Though scheduled first, the toast still appears after onBindError and
                    // setBindFail below, because it is delayed 300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);
                    listener.onBindError(result);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                }
            }
        });
    }


    /**
     * Same server request as fbLogin, but logged under the user-center event and reported with the
     * user-center flag set.
     */
    public void fbUseCenterLogin(final String authCode){
        HttpService.getInstance().faceBookLogin(authCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41014").desc("用户中心业务-FB登录").addExtra("message", response.getMessage()).chain("login").addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    String data = String.valueOf(response.getDataValue("data"));

                    LogService.init().eventId("41014").desc("用户中心业务-FB登录成功").addExtra("message", response.getMessage()).addJsonExtra("result",data).report();

                    LoginModel loginModel = gson.fromJson(data, LoginModel.class);
                    // true tells the listener the login came from the user-center flow.
                    listener.onLoginSuccess(loginModel, "fbLogin", true);
                } else if(response.getStatus() == ServiceResponse.AccountFreezing){
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel = gson.fromJson(data,UndoModel.class);
                    listener.onUndo(undoModel);
                } else{
                    int code = response.getStatus();
                    final String result = response.getMessage();
                    Map  map = new HashMap();
                    map.put("code",String.valueOf(code));
                    map.put("result",result);
                    listener.onLoginError(map);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * 检查FB登录的(用户中心的)，检查成功后走正常(用户中心判断)登录接口
     * @param authCode
     */
    public void fbUseCenterCheckLogin(final String authCode){
        // User-center version of fbCheckLogin: it sends no log event, and status 0 chains into
        // fbUseCenterLogin.
        HttpService.getInstance().checkFBLogin(authCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                if (response.getStatus() == 0) {
                    //成功，调用正常登录接口
                    fbUseCenterLogin(authCode);
                }else if(response.getStatus() == ServiceResponse.AccountFreezing){
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel = gson.fromJson(data,UndoModel.class);
                    listener.onUndo(undoModel);
                } else if(response.getStatus() == ServiceResponse.AccountNotExist){
                    final String msg = response.getMessage();
                    Map map = new HashMap();
                    // This type value lets the listener tell this case apart from the
                    // "checkFaceBookLogin" one raised by fbCheckLogin.
                    map.put("type","checkUserCenterFaceBookLogin");
                    map.put("message",msg);
                    map.put("code",String.valueOf(response.getStatus()));
                    map.put("authorizationCode",authCode);
                    listener.onLoginExtend(map);
                } else {
                    int code = response.getStatus();
                    final String result = response.getMessage();
                    Map  map = new HashMap();
                    map.put("code",String.valueOf(code));
                    map.put("result",result);
                    listener.onLoginError(map);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);
                }

            }
        });
    }



}
