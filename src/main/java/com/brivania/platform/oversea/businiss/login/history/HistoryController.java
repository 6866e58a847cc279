/*
 * Logs a player back in from accounts saved on the device, or as a guest, and passes the server's
 * answer to an IHistoryLoginListener. historyLogin reads the stored user map, sends one fast-login
 * request per entry and shows a loading dialog until each reply arrives. trialLogin sends a
 * visitor login with no dialog. Each reply is sorted by status code into success, frozen-account
 * undo or error callbacks; history replies can also lead to token-logout, deregistered or banned
 * callbacks.
 */
package com.brivania.platform.oversea.businiss.login.history;

import android.os.Handler;

import com.brivania.core.base.FYAPP;
import com.google.gson.Gson;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.GsonUtil;
import com.brivania.platform.oversea.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HistoryController {
    private LoadingDialog loadingDialog;
    private GsonUtil gsonUtil;
    private Gson gson;
    /**
     * Holds the model parsed from the latest successful reply of either path and is overwritten on
     * each success.
     */
    private LoginModel loginModel;

    private IHistoryLoginListener loginListener;

    public HistoryController(IHistoryLoginListener accountLoginListener) {
        this.loginListener = accountLoginListener;
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
        // The dialog is bound to the activity on top when the controller is built, not when
        // historyLogin runs.
        loadingDialog = new LoadingDialog(FYAPP.getInstance().getTopActivity());
    }

    public void historyLogin() {
        String userJson = FYLocalDataService.getInstance().loadAllUsers();
        JSONObject users = FYJSONUtils.jsonToJSONObject(userJson);
        // An unreadable user store ends the call with an autologin error. Here listeners get the
        // keys type, code and message, while server failures use type and msg.
        if (null == users) {
            Map map = new HashMap();
            map.put("type", "autologin");
            map.put("code", FYPOResponse.LOGIN_FAILURE);
            map.put("message", "");
            loginListener.onLoginError(map);
            return;
        }
        // Every stored key is visited, and each object entry fires its own fastLogin request. Two
        // saved users give two requests and two listener callbacks.
        Iterator<String> it = users.keys();
        while (it.hasNext()) {
            JSONObject user = users.optJSONObject(it.next());
            // A non-object entry reports the same autologin error and returns, so later entries
            // are never tried. Requests already sent for earlier entries still answer.
            if (null == user) {
                Map map = new HashMap();
                map.put("type", "autologin");
                map.put("code", FYPOResponse.LOGIN_FAILURE);
                map.put("message", "");
                loginListener.onLoginError(map);
                return;
            } else {
                // optString gives an empty string for an absent field, so the request is still
                // sent with blank values.
                String token = user.optString("token");
                String unionId = user.optString("unionId");
                String userName = user.optString("username");

                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                //日志
                LogService.init().eventId("41007").desc("历史登录业务-开始历史登录").chain("login").report();
                HttpService.getInstance().fastLogin(userName, token, unionId, new HttpServiceListener() {
                    @Override
                    public void result(ServiceResponse response) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        resultLoginAction(response);
                    }
                });
            }
        }
    }

    /**
     * Sorts a history reply by status. 0 is success with tab historyLogin, and AccountFreezing
     * parses data into an UndoModel. LOGOUT_TOKEN_SUCCESS asks the listener to log in again with
     * type logout, and AccountDeregist toasts and reports deregistration. The two freeze codes
     * report an exit, and any other code is a LoginFail error plus a toast.
     */
    private void resultLoginAction(final ServiceResponse response) {

        if (null != response) {
            //日志
            LogService.init().eventId("41007").desc("历史登录业务-历史登录结果").chain("login").addExtra("message", FYStringUtils.clearNull(response.getMessage())).addExtra("status", String.valueOf(response.getStatus())).report();
        }

        // 成功
        if (response.getStatus() == 0) {
            // 登录成功
            String loginJson = String.valueOf(response.getDataValue("data"));
            loginModel = gson.fromJson(loginJson, LoginModel.class);
            loginListener.onLoginSuccess(loginModel, "historyLogin");
        } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
            String loginJson = String.valueOf(response.getDataValue("data"));
            UndoModel undoModel = gson.fromJson(loginJson, UndoModel.class);
            loginListener.onUndo(undoModel);
        } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
            Map map = new HashMap();
            map.put("type", "logout");
            loginListener.onLoginExtend(map);
        } else if (response.getStatus() == ServiceResponse.AccountDeregist) {
            // The toast is posted 300 ms later on the looper of the thread running this callback,
            // so it shows after the listener has reacted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FYToast.show(response.getMessage());
                }
            }, 300);
            Map map = new HashMap();
            loginListener.AccountDeregist(map);
        } else if (response.getStatus() == ServiceResponse.USER_M_FREEZE || response.getStatus() == ServiceResponse.USER_BE_FREEZE) {
            // Both freeze codes become an exit that carries the server's status as its code and
            // the server's message as its text.
            UserExitModel userExitModel = new UserExitModel();
            userExitModel.setCode(response.getStatus());
            userExitModel.setMessage(response.getMessage());
            loginListener.onExit(userExitModel);
        } else {
            Map map = new HashMap();
            map.put("type", "LoginFail");
            map.put("msg", response.getMessage());
            loginListener.onLoginError(map);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FYToast.show(response.getMessage());
                }
            }, 300);
        }

    }

    /**
     * Requests a visitor login with no loading dialog; the reply is handled by
     * resultQuickLoginAction.
     */
    public void trialLogin() {
        HttpService.getInstance().visitorLogin("1", new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                resultQuickLoginAction(response);
            }
        });
    }

    /**
     * Handles three outcomes only: 0 reports success with tab guestLogin, and AccountFreezing
     * reports an undo. Every other status, logout and ban codes included, becomes a LoginFail
     * error with a delayed toast.
     */
    private void resultQuickLoginAction(final ServiceResponse response) {
        // 成功
        if (response.getStatus() == 0) {
            // 登录成功
            String loginJson = String.valueOf(response.getDataValue("data"));
            loginModel = gson.fromJson(loginJson, LoginModel.class);
            loginListener.onLoginSuccess(loginModel, "guestLogin");
        } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
            String loginJson = String.valueOf(response.getDataValue("data"));
            UndoModel undoModel = gson.fromJson(loginJson, UndoModel.class);
            loginListener.onUndo(undoModel);
        } else {
            Map map = new HashMap();
            map.put("type", "LoginFail");
            map.put("msg", response.getMessage());
            loginListener.onLoginError(map);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FYToast.show(response.getMessage());
                }
            }, 300);
        }
    }

}
