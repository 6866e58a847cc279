package com.brivania.platform.oversea.businiss.login.googleLogin;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

/**
 * Callback set for the Google login flow. Unlike the history listener, onLoginSuccess also reports
 * whether the login came from the user centre, and binding and logout get their own callbacks.
 */
public interface IGoogleListener {
    void onLoginSuccess(LoginModel loginModel, String tab, boolean fromUserCenter);

    void onLoginError(Map map);

    void onLoginCancel(String message);

    void onBindCancel(String message);

    void onBindSuccess(Map map);

    void onBindError(String message);

    void onLogoutSuccess(LogoutModel logoutModel);
    
    void onUndo(UndoModel undoModel);

    void onExit(UserExitModel userExitModel);
    
    void onLoginExtend(Map map);
}
