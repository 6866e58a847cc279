/*
 * Sends one guest login request and turns the server status into exactly one listener call. Status
 * 0 yields a LoginModel, the freezing status yields an UndoModel, and any other status yields a
 * failure map.
 */
package com.brivania.platform.oversea.businiss.login.quicklogin;

import com.google.gson.Gson;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Silent login with the device's guest account (guest login of type "1"), without a page. The
 * success is a "guestLogin", so the account is remembered for the next token login.
 */
public class QuickLoginController {

    private IQuickLoginListener listener;
    private Gson gson = new GsonUtil().getGson();

    public QuickLoginController(IQuickLoginListener listener) {
        this.listener = listener;
    }

    public void quickLoginAction() {
        // Each call sends a new request; nothing guards against two logins running at once.
        HttpService.getInstance().visitorLogin("1", new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41005").desc("登录业务-静默登录结果").addExtra("message", String.valueOf(response.getMessage())).addExtra("status", String.valueOf(response.getStatus())).chain("login").report();
                if (response.getStatus() == 0) {
                    // The data value is turned into text and parsed by Gson. A missing value
                    // becomes "null", which Gson parses to a null model.
                    String data = String.valueOf(response.getDataValue("data"));
                    listener.onLoginSuccess(gson.fromJson(data, LoginModel.class), "guestLogin");
                } else if (response.getStatus() == ServiceResponse.AccountFreezing) {
                    String data = String.valueOf(response.getDataValue("data"));
                    listener.onUndo(gson.fromJson(data, UndoModel.class));
                } else {
                    // Failure map: type "LoginFail" and msg set to the server message.
                    Map map = new HashMap();
                    map.put("type", "LoginFail");
                    map.put("msg", response.getMessage());
                    listener.onLoginError(map);
                }
            }
        });
    }
}
