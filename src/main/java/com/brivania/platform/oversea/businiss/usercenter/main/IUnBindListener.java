/*
 * Callbacks for an unbind request: success with no data, a logout or exit model, or an error map.
 */
package com.brivania.platform.oversea.businiss.usercenter.main;

import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

public interface IUnBindListener {
    void onSuccess();

    void onLogout(LogoutModel logoutModel);

    void onError(Map map);

    void onExit(UserExitModel exitModel);
}
