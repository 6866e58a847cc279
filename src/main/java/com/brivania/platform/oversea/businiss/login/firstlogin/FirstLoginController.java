/*
 * Performs guest login: trialLogin sends a visitor login request and hands the response to
 * resultLoginAction, which reports through the IFirstLoginListener given to the constructor.
 * Status 0 yields a LoginModel and AccountFreezing an UndoModel; any other status yields an error
 * map plus a delayed toast.
 */
package com.brivania.platform.oversea.businiss.login.firstlogin;

import android.os.Handler;

import com.google.gson.Gson;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.listener.HttpServiceListener;
import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.response.ServiceResponse;
import com.brivania.platform.oversea.service.HttpService;
import com.brivania.platform.oversea.service.LogService;
import com.brivania.platform.oversea.util.FYToast;
import com.brivania.platform.oversea.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FirstLoginController {

    private IFirstLoginListener loginListener;
    private GsonUtil gsonUtil;
    private Gson gson;

    public FirstLoginController(IFirstLoginListener loginListener) {
        this.loginListener = loginListener;
        this.gsonUtil = new GsonUtil();
        this.gson = gsonUtil.getGson();
    }

    /**
     * Holds the model from the latest successful login and is replaced on each success.
     */
    private LoginModel loginModel;

    public void trialLogin(){
        HttpService.getInstance().visitorLogin("0", new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("41006").desc("星云登录业务-游客登录结果").addExtra("message", FYStringUtils.clearNull(response.getMessage())).addExtra("status",String.valueOf(response.getStatus())).chain("login").report();
                resultLoginAction(response);
            }
        });
    }

    /**
     * Runs inside the HTTP callback, so the Handler below uses that thread's Looper, which must
     * exist.
     */
    private void resultLoginAction(final ServiceResponse response) {
        if (response.getStatus() == 0) {//登录成功
            String data = String.valueOf(response.getDataValue("data"));
            loginModel = gson.fromJson(data, LoginModel.class);
            loginListener.onLoginSuccess(loginModel, "guestLogin");
        } else if(response.getStatus() == ServiceResponse.AccountFreezing){
            String data = String.valueOf(response.getDataValue("data"));
            // When FYStringUtils.isEmpty reports the payload text empty, the method returns
            // without calling the listener at all.
            if (FYStringUtils.isEmpty(data)) return;
            UndoModel undoModel = gson.fromJson(data,UndoModel.class);
            loginListener.onUndo(undoModel);
        } else {
            // The keys differ from FacebookController's error map: "type" is always "LoginFail"
            // and the message goes under "msg".
            Map map = new HashMap();
            map.put("type","LoginFail");
            map.put("msg",response.getMessage());
            loginListener.onLoginError(map);
            // The toast reads response.getMessage() when it runs, 300 ms after onLoginError has
            // returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FYToast.show(response.getMessage());
                }
            }, 300);

        }
    }


}
