package com.brivania.platform.oversea.businiss.usercenter.main;

import com.brivania.platform.oversea.model.LogoutModel;
import com.brivania.platform.oversea.model.UserCenterModel;
import com.brivania.platform.oversea.model.UserExitModel;

import java.util.Map;

/**
 * 用户中心数据回调接口
 */

public interface IFirstUserCenterController {
    /**
     * 获取用户中心信息成功回调
     *
     * @param model model
     */
    void onSuccess(UserCenterModel model);


    /**
     * 退出到登录页
     *
     * @param logoutModel logoutModel
     */
    void onLogout(LogoutModel logoutModel);

    /**
     * 失败回调返回fail msg
     *
     * @param map map
     */
    void onError(Map map);


    /**
     * 退出回调
     */

    void onExit(UserExitModel exitModel);
}
