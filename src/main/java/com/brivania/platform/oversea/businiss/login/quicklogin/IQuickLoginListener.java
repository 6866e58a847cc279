/*
 * Declares what QuickLoginController reports back: success, failure, undo for a frozen account, or
 * an extended, logout, exit or cancel outcome.
 */
package com.brivania.platform.oversea.businiss.login.quicklogin;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

/**
 * Callbacks of the silent device (quick) login.
 */
public interface IQuickLoginListener {
    /**
     * actionCode is the login kind; QuickLoginController passes "guestLogin".
     */
    void onLoginSuccess(LoginModel loginModel, String actionCode);

    void onLoginError(Map map);

    void onLogoutSuccess(LogoutModel logoutModel);

    void onExit(UserExitModel userExitModel);

    void onUndo(UndoModel undoModel);

    void onLoginExtend(Map map);

    void onLoginCancel(String pageCode);
}
