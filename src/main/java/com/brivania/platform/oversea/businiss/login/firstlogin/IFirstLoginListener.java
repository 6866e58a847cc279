/*
 * Guest-login callbacks used by FirstLoginController; unlike IFacebookListener, onLoginSuccess
 * takes no user-center flag.
 */
package com.brivania.platform.oversea.businiss.login.firstlogin;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;

import java.util.Map;

public interface IFirstLoginListener {
    void onLoginError(Map map);
    void onLoginCancel(String msg);
    void onLoginSuccess(LoginModel loginModel, String type);
    void onLoginExtend(Map map);
    void onUndo(UndoModel undoModel);
}
