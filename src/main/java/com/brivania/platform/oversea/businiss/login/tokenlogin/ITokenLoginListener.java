/*
 * Declares what TokenLoginController reports back, one callback per server outcome of the
 * stored-account login.
 */
package com.brivania.platform.oversea.businiss.login.tokenlogin;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

/**
 * Callbacks of the token (auto) login with the stored account.
 */
public interface ITokenLoginListener {
    void onLoginSuccess(LoginModel loginModel, String actionCode);

    void onLoginError(Map map);

    void onLogoutSuccess(LogoutModel logoutModel);

    void onExit(UserExitModel userExitModel);

    void onUndo(UndoModel undoModel);

    void onLoginExtend(Map map);

    void onLoginCancel(String pageCode);

    /**
     * Called for a closed (deregistered) account with an empty map.
     */
    void AccountDeregist(Map map);
}
