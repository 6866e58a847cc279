/*
 * Callbacks through which HistoryController reports history-token and guest login outcomes.
 * HistoryLoginFragment implements them to close its page, show dialogs or reopen login screens.
 */
package com.brivania.platform.oversea.businiss.login.history;

import com.brivania.platform.oversea.model.LoginModel;
import com.brivania.platform.oversea.model.UndoModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

public interface IHistoryLoginListener {
    void onLoginSuccess(LoginModel loginModel, String tab);

    void onLoginError(Map map);

    void onLoginCancel(String message);

    void onUndo(UndoModel undoModel);

    void onExit(UserExitModel userExitModel);

    void AccountDeregist(Map map);

    void onLoginExtend(Map map);
}
