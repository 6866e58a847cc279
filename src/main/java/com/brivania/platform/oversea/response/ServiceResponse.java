/*
 * Adds int service codes to FYResponse: 0 for success, 8001 for a network error, and codes for
 * frozen users, frozen or deregistered accounts, and a missing account or role.
 */
package com.brivania.platform.oversea.response;

import com.brivania.core.model.FYResponse;

public class ServiceResponse extends FYResponse {

    public static final int NET_ERROR = 8001;

    public static final int Success = 0;


    public static final int USER_BE_FREEZE = 3101408;// '用户被冻结请稍后再试';
    public static final int USER_M_FREEZE =  3101410;// '用户M被冻结，请稍后再试';
    public static final int AccountFreezing = 3101611;// '账号冻结';
    public static final int AccountDeregist = 3101612; // '账号已注销';

    public static final int AccountNotExist = 3110908; // 账号不存在或者没有所选角色；


}
