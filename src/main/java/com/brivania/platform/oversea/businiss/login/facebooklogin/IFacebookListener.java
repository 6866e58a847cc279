/*
 * Callbacks through which FacebookController reports each login and bind outcome, as parsed models
 * or as maps with string keys.
 */
package com.brivania.platform.oversea.businiss.login.facebooklogin;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

public interface IFacebookListener {

    void onLoginError(Map map);
    void onLoginCancel(String msg);
    /**
     * uc is true only when the call comes from fbUseCenterLogin.
     */
    void onLoginSuccess(LoginModel loginModel, String type, boolean uc);
    void onLoginExtend(Map map);
    void onUndo(UndoModel undoModel);

    void onLogoutSuccess(LogoutModel logoutModel);
    void onExit(UserExitModel userExitModel);
    void onBindError(String msg);
    void onBindCancel(String msg);
    void onBindSuccess(Map map);
}
