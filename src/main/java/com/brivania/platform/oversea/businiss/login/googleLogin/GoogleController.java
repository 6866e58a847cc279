/*
 * Turns a server auth code from Google sign-in into check, login and bind requests to the backend,
 * and maps each response status onto one callback of the IGoogleListener given at construction.
 * Login runs in two steps: gpCheckLogin and gpUseCenterCheckLogin ask whether the code may log in,
 * and on status 0 they call gpLogin or gpUseCenterLogin with the same code. Binding works the same
 * way, with gpCheckBind leading into gpBind and passing on the token it read. All results arrive
 * asynchronously through HttpServiceListener callbacks, and the shared Gson parses the "data"
 * payload into models. Error branches show the server message and report it to the listener.
 */
package com.brivania.platform.oversea.businiss.login.googleLogin;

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
import com.brivania.platform.oversea.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state, because each method captures its authorization code and token in its
 * own anonymous callback; only the listener and the parsers are shared across calls.
 */
public class GoogleController {

    /**
     * Receives every outcome from inside the HttpService callbacks. It is never null-checked here,
     * so the constructor argument must not be null.
     */
    private IGoogleListener listener;
    private LoadingDialog loadingDialog;
    GsonUtil gsonUtil;
    /**
     * Obtained from GsonUtil once in the constructor, then reused to parse the response "data"
     * strings into LoginModel or UndoModel.
     */
    Gson gson;

    public GoogleController(IGoogleListener listener) {
        this.listener = listener;
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
    }

    /**
     * Performs the actual Google login with the server auth code. Status 0 parses the data into a
     * LoginModel and reports success with fromUserCenter false. AccountFreezing parses an
     * UndoModel and calls onUndo. Any other status shows the message after 500 ms and passes the
     * code and message to onLoginError.
     */
    public void gpLogin(final String authorizationCode) {

        HttpService.getInstance().googleLogin(authorizationCode, new HttpServiceListener() {
            @Override
            public void result(final ServiceResponse response) {
                // Reports the raw status and message before branching, so every response, failures
                // included, is logged once under the "login" chain.
                LogService.init().eventId("41014").desc("登录业务-服务端返回谷歌登录").addExtra("message", response.getMessage()).chain("login").addExtra("code", String.valueOf(response.getStatus())).report();

                if (response.getStatus() == 0) {
                    // If getDataValue returns null, String.valueOf yields the text "null", and
                    // Gson parses that to null, so the listener would then receive a null model.
                    String data = String.valueOf(response.getDataValue("data"));
                    LogService.init().eventId("41014").desc("登录业务-服务端返回谷歌登录成功的数据").addJsonExtra("result", data).report();

                    LoginModel loginModel = gson.fromJson(data, LoginModel.class);
                    listener.onLoginSuccess(loginModel, "googleLogin", false);
                } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
                    String data = String.valueOf(response.getDataValue("data"));
                    // A frozen account takes its own branch: the payload goes to onUndo instead of
                    // onLoginError, and no toast is shown.
                    UndoModel model = gson.fromJson(data, UndoModel.class);
                    listener.onUndo(model);
                } else {
                    //error
                    final int status = response.getStatus();
                    final String result = response.getMessage();
                    // The message is copied into a final local so the Runnable can capture it. new
                    // Handler() binds to the calling thread's Looper, so this callback must run on
                    // a thread that has one, or construction throws.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 500);

                    // Uses the keys "code" (status as text) and "result" (server message). Every
                    // error branch in this class builds the same shape.
                    Map<String, String> loginError = new HashMap<String, String>();
                    loginError.put("code", String.valueOf(status));
                    loginError.put("result", result);
                    listener.onLoginError(loginError);
                }
            }
        });
    }

    /**
     * Uses the same request and branches as gpLogin, but for the user-center flow. Success passes
     * fromUserCenter true, and the error toast waits 300 ms instead of 500.
     */
    public void gpUseCenterLogin(final String authorizationCode) {

        HttpService.getInstance().googleLogin(authorizationCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41014").desc("用户中心业务-服务端返回谷歌登录结果").chain("login").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();

                if (response.getStatus() == 0) {
                    String data = String.valueOf(response.getDataValue("data"));
                    LogService.init().eventId("41014").desc("用户中心业务-谷歌登录成功").addExtra("message", response.getMessage()).addJsonExtra("result", data).report();

                    LoginModel model = gson.fromJson(data, LoginModel.class);
                    listener.onLoginSuccess(model, "googleLogin", true);
                } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel model = gson.fromJson(data, UndoModel.class);
                    listener.onUndo(model);
                } else {
                    //error
                    final int status = response.getStatus();
                    final String result = response.getMessage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", String.valueOf(status));
                    map.put("result", result);
                    listener.onLoginError(map);
                }
            }
        });
    }


    /**
     * First step of the user-center login: checkGoogleLogin decides whether the code may log in.
     * Status 0 chains into gpUseCenterLogin with the same code, so one sign-in makes two requests.
     * AccountNotExist does not count as an error; instead it hands a map to onLoginExtend. Unlike
     * the other methods, this one logs nothing.
     */
    public void gpUseCenterCheckLogin(final String authorizationCode) {

        HttpService.getInstance().checkGoogleLogin(authorizationCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                if (response.getStatus() == 0) {
                    gpUseCenterLogin(authorizationCode);
                } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel model = gson.fromJson(data, UndoModel.class);
                    listener.onUndo(model);
                } else if (response.getStatus() == ServiceResponse.AccountNotExist) {
                    String message = response.getMessage();
                    Map<String, String> map = new HashMap<String, String>();
                    // The "type" value tells the listener which check produced the map. The
                    // authorization code is included so the listener can resume the matching login
                    // with it.
                    map.put("type", "checkUserCenterGoogleLogin");
                    map.put("message", message);
                    map.put("code", String.valueOf(response.getStatus()));
                    map.put("authorizationCode", authorizationCode);
                    listener.onLoginExtend(map);
                } else {
                    //error
                    final int status = response.getStatus();
                    final String result = response.getMessage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", String.valueOf(status));
                    map.put("result", result);
                    listener.onLoginError(map);
                }
            }
        });
    }

    /**
     * Login-flow counterpart of gpUseCenterCheckLogin. It logs the response first, continues with
     * gpLogin on status 0, and tags its extend map "checkGoogleLogin".
     */
    public void gpCheckLogin(final String authorizationCode) {

        HttpService.getInstance().checkGoogleLogin(authorizationCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41004").desc("登录业务-谷歌CheckLogin").chain("login").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();

                if (response.getStatus() == 0) {
                    //成功
                    gpLogin(authorizationCode);
                } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel model = gson.fromJson(data, UndoModel.class);
                    listener.onUndo(model);
                } else if (response.getStatus() == ServiceResponse.AccountNotExist) {
                    String message = response.getMessage();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "checkGoogleLogin");
                    map.put("message", message);
                    map.put("code", String.valueOf(response.getStatus()));
                    map.put("authorizationCode", authorizationCode);
                    listener.onLoginExtend(map);
                } else {
                    //error
                    final int status = response.getStatus();
                    final String result = response.getMessage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FYToast.show(result);
                        }
                    }, 300);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", String.valueOf(status));
                    map.put("result", result);
                    listener.onLoginError(map);
                }

            }
        });
    }


    /**
     * Checks whether Google may be bound to the logged-in account. The token is read once and then
     * reused for gpBind, so both requests carry the same value. Status 0 proceeds to gpBind; the
     * other statuses map to logout, exit or bind error.
     */
    public void gpCheckBind(final String authorizationCode) {
        // Dereferences getLoginModel() directly, so a login must already have stored a model in
        // FYModelManager before this is called.
        final String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().checkGoogleBind(authorizationCode, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41004").desc("用户中心业务-谷歌CheckBind").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    gpBind(authorizationCode, token);
                } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    LogoutModel model = new LogoutModel();
                    model.setCode(FYPOResponse.LOGOUT_TOKEN_SUCCESS);
                    model.setMessage(response.getMessage());
                    listener.onLogoutSuccess(model);
                } else if (response.getStatus() == ServiceResponse.AccountFreezing || response.getStatus() == ServiceResponse.AccountDeregist) {
                    UserExitModel model = new UserExitModel();
                    model.setCode(response.getStatus());
                    model.setMessage(response.getMessage());

                    listener.onExit(model);
                } else if (response.getStatus() == ServiceResponse.USER_BE_FREEZE || response.getStatus() == ServiceResponse.USER_M_FREEZE) {
                    UserExitModel model = new UserExitModel();
                    model.setCode(response.getStatus());
                    model.setMessage(response.getMessage());
                    listener.onExit(model);

                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                } else {
                    // Any other status shows a toast at once, with no delay unlike the login
                    // paths, and then reports onBindError with the same message.
                    String message = response.getMessage();
                    FYToast.show(message);

                    listener.onBindError(message);
                }
            }
        });
    }

    /**
     * Performs the bind with the code and the token that gpCheckBind captured. On status 0,
     * onBindSuccess always receives code 0 and a fixed result text, whether or not the data
     * payload parses.
     */
    public void gpBind(String authorizationCode, final String token) {

        HttpService.getInstance().googleBind(authorizationCode, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41014").desc("用户中心业务-谷歌绑定").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();

                if (response.getStatus() == 0) {
                    //成功
                    if (response.getDataValue("data") != null) {
                        String data = String.valueOf(response.getDataValue("data"));
                        try {
                            LoginModel model = gson.fromJson(data, LoginModel.class);
                            FYCallBackActionManager.getInstance().setBindSuccessInfo(model, "");
                        } catch (Exception e) {

                        }
                    }
                    // This map is Map<String, Object>, unlike the String maps on the error paths,
                    // so "code" holds the Integer 0 rather than text.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", 0);
                    map.put("result", "成功");
                    listener.onBindSuccess(map);
                } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    LogoutModel model = new LogoutModel();
                    model.setCode(FYPOResponse.LOGOUT_TOKEN_SUCCESS);
                    model.setMessage(response.getMessage());
                    listener.onLogoutSuccess(model);

                    // Unlike the logout branch in gpCheckBind, this one also reports the bind as
                    // failed, after onLogoutSuccess has run.
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                } else {
                    String message = response.getMessage();
                    FYToast.show(message);

                    listener.onBindError(message);
                }
            }
        });
    }
}
