/*
 * Builds each request from the current login model's token. Each answer goes through the same
 * status checks: 0 means success, LOGOUT_TOKEN_SUCCESS means logout, the exit statuses mean exit,
 * and anything else means error. Both unbind calls share one response handler.
 */
package com.brivania.platform.oversea.businiss.usercenter.main;

import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserCenterModel;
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
 * The user centre's server calls (account detail, Google and Facebook unbind) with the current
 * login token; every answer ends in one callback: success, logout (token no longer valid), exit
 * (account frozen or closed) or error.
 */
public class FirstUserCenterController {

    private IFirstUserCenterController listener;

    public FirstUserCenterController(IFirstUserCenterController listener) {
        this.listener = listener;
    }

    public void getUserCenterInfo() {
        // The token is read at call time, so a request always uses the latest login.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().userCenterDetail(token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41014").desc("用户中心业务-用户信息").addExtra("message", String.valueOf(response.getMessage())).addExtra("code", String.valueOf(response.getStatus())).report();
                // Status 0 counts as success only with data; status 0 without data goes on to the
                // later checks.
                if (response.getStatus() == 0 && response.getDataValue("data") != null) {
                    String data = String.valueOf(response.getDataValue("data"));
                    listener.onSuccess(new GsonUtil().getGson().fromJson(data, UserCenterModel.class));
                } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    listener.onLogout(logoutModel(response));
                } else if (isExit(response.getStatus())) {
                    listener.onExit(exitModel(response));
                } else {
                    listener.onError(errorMap(response));
                    // The server message is toasted after the error callback has run.
                    FYToast.show(response.getMessage());
                }
            }
        });
    }

    public void unbindGoogle(IUnBindListener unBindListener) {
        HttpService.getInstance().googleUnbind(FYModelManager.getInstance().getLoginModel().getToken(), unbindResult(unBindListener));
    }

    public void unbindFB(IUnBindListener unBindListener) {
        HttpService.getInstance().fbUnBind(FYModelManager.getInstance().getLoginModel().getToken(), unbindResult(unBindListener));
    }

    /**
     * Success needs only status 0; no data is read for an unbind.
     */
    private HttpServiceListener unbindResult(final IUnBindListener unBindListener) {
        return new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                if (response.getStatus() == 0) {
                    unBindListener.onSuccess();
                } else if (response.getStatus() == FYPOResponse.LOGOUT_TOKEN_SUCCESS) {
                    unBindListener.onLogout(logoutModel(response));
                } else if (isExit(response.getStatus())) {
                    unBindListener.onExit(exitModel(response));
                } else {
                    unBindListener.onError(errorMap(response));
                    FYToast.show(response.getMessage());
                }
            }
        };
    }

    /**
     * Freezing counts as an exit here, while the token login sends the same status to onUndo.
     */
    private static boolean isExit(int status) {
        return status == ServiceResponse.AccountFreezing || status == ServiceResponse.AccountDeregist || status == ServiceResponse.USER_BE_FREEZE || status == ServiceResponse.USER_M_FREEZE;
    }

    private static LogoutModel logoutModel(ServiceResponse response) {
        LogoutModel logoutModel = new LogoutModel();
        logoutModel.setCode(response.getStatus());
        logoutModel.setMessage(response.getMessage());
        return logoutModel;
    }

    private static UserExitModel exitModel(ServiceResponse response) {
        UserExitModel exitModel = new UserExitModel();
        exitModel.setCode(response.getStatus());
        exitModel.setMessage(response.getMessage());
        return exitModel;
    }

    /**
     * The error map uses the keys "code" and "result", not the "type" and "msg" of the login
     * failure maps.
     */
    private static Map errorMap(ServiceResponse response) {
        Map map = new HashMap();
        map.put("code", response.getStatus());
        map.put("result", response.getMessage());
        return map;
    }
}
