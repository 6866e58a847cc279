/*
 * Forwards the page's login, register, fast login and user detail requests to
 * FYSPPlatformHttpUtil. All four requests wrap their FYSPLoginViewControl in the same adapter, so
 * a page handles every one of them through loginCallBack.
 */
package com.obdavex.sandbox.platform.manager;

import com.obdavex.sandbox.platform.bean.FYSPResponse;
import com.obdavex.sandbox.platform.listener.FYSPLoginViewControl;
import com.obdavex.sandbox.platform.service.FYSPPlatformHttpUtil;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

/** The account requests of the pages: each answer reaches the page as an FYSPResponse. */
public class FYSPLoginManager {

    /**
     * Created on the first getInstance call, without locking; the object holds no other state.
     */
    private static FYSPLoginManager instance;

    public static FYSPLoginManager getInstance() {
        if (instance == null) {
            instance = new FYSPLoginManager();
        }
        return instance;
    }

    public void userLogin(String userName, String passWord, FYSPLoginViewControl control) {
        // The username and password are passed through unchanged.
        FYSPPlatformHttpUtil.getInstance().userLogin(userName, passWord, answer(control));
    }

    public void userRegister(String userName, String passWord, FYSPLoginViewControl control) {
        FYSPPlatformHttpUtil.getInstance().userRegister(userName, passWord, answer(control));
    }

    public void userFastLogin(FYSPLoginViewControl control) {
        // Fast login takes no credentials and only the page's callback.
        FYSPPlatformHttpUtil.getInstance().userFastLogin(answer(control));
    }

    public void userDetail(String token, FYSPLoginViewControl control) {
        // The token is supplied by the caller and is not read from FYSPLoginUserInfo here.
        FYSPPlatformHttpUtil.getInstance().userDetail(token, answer(control));
    }

    /**
     * The same adapter serves all four requests. A failed request or an unreadable body arrives at
     * the page as status -1, so the page needs to check only the status. The control must not be
     * null, because it is dereferenced when the answer arrives.
     */
    private static FYVolley.FYVolleyResponse answer(final FYSPLoginViewControl control) {
        return new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map netCode) {
                control.loginCallBack(FYSPResponse.from(isSuccess, response, netCode));
            }
        };
    }
}
