/*
 * Reads the stored users, picks one, and sends its username, token and unionId to the fast-login
 * request. resultLoginAction then maps the answer's status to a single listener call: success,
 * undo, logout, deregistration, exit or failure. A missing stored user fails at once without a
 * request.
 */
package com.brivania.platform.oversea.businiss.login.tokenlogin;

import com.google.gson.Gson;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;
import com.brivania.platform.oversea.response.FYPOResponse;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.GsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs the stored account in again with its token (fast login), without a page, and routes the
 * server's answer to one listener callback.
 */
public class TokenLoginController {

    private ITokenLoginListener listener;
    private Gson gson = new GsonUtil().getGson();

    public TokenLoginController(ITokenLoginListener listener) {
        this.listener = listener;
    }

    public void autologin() {
        // Stored users are one JSON object keyed per user; only the entry of the first key the
        // iterator returns is used.
        JSONObject users = FYJSONUtils.jsonToJSONObject(FYLocalDataService.getInstance().loadAllUsers());
        Iterator<String> keys = users == null ? null : users.keys();
        JSONObject user = keys != null && keys.hasNext() ? users.optJSONObject(keys.next()) : null;
        // No stored data, no keys, or a non-object first entry all end here, with type
        // "autologin", code LOGIN_FAILURE and an empty message.
        if (user == null) {
            Map map = new HashMap();
            map.put("type", "autologin");
            map.put("code", FYPOResponse.LOGIN_FAILURE);
            map.put("message", "");
            listener.onLoginError(map);
            return;
        }
        // optString gives "" for a missing field, so an incomplete stored entry is still sent.
        HttpService.getInstance().fastLogin(user.optString("username"), user.optString("token"), user.optString("unionId"), new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // The log event records the message and status before the answer is routed.
                LogService.init().eventId("41004").desc("登录业务-token登录结果").addExtra("message", String.valueOf(response.getMessage())).addExtra("status", String.valueOf(response.getStatus())).chain("login").report();
                resultLoginAction(response);
            }
        });
    }

    /**
     * Checks the statuses in order. 0 means success as "tokenLogin". Freezing means undo, and
     * LOGOUT_TOKEN_SUCCESS means logout. The deregist status means account closed, and the two
     * freeze statuses mean exit; anything else is a "LoginFail" map.
     */
    private void resultLoginAction(ServiceResponse response) {
        int status = response.getStatus();
        if (status == 0) {
            String data = String.valueOf(response.getDataValue("data"));
            listener.onLoginSuccess(gson.fromJson(data, LoginModel.class), "tokenLogin");
        } else if (status == ServiceResponse.AccountFreezing) {
            String data = String.valueOf(response.getDataValue("data"));
            listener.onUndo(gson.fromJson(data, UndoModel.class));
        } else if (status == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
            LogoutModel logoutModel = new LogoutModel();
            logoutModel.setCode(status);
            logoutModel.setMessage(response.getMessage());
            listener.onLogoutSuccess(logoutModel);
        } else if (status == ServiceResponse.AccountDeregist) {
            listener.AccountDeregist(new HashMap());
        } else if (status == ServiceResponse.USER_M_FREEZE || status == ServiceResponse.USER_BE_FREEZE) {
            UserExitModel userExitModel = new UserExitModel();
            userExitModel.setCode(status);
            userExitModel.setMessage(response.getMessage());
            listener.onExit(userExitModel);
        } else {
            Map map = new HashMap();
            map.put("type", "LoginFail");
            map.put("msg", response.getMessage());
            listener.onLoginError(map);
        }
    }
}
