/*
 * Callback contract the token-reset request answers through: a map on success or error, a cancel
 * message, an extension map, or a logout or exit model.
 */
package com.brivania.platform.oversea.businiss.usercenter.setlogintoken;

import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

/**
 * 重置 登录 token
 */
public interface IResetLoginTokenListener {
    /**
     * 重置成功
     */
    void onResetSuccess(Map map);


    void onResetError(Map map);

    void onResetCancel(String message);

    void onResetExtend(Map message);

    void onLogout(LogoutModel logoutModel);

    void onExit(UserExitModel exitModel);
}
