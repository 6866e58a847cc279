/*
 * Extends the core response with integer status codes for network, parameter, init, login, order,
 * pay, real-name and bind outcomes. It also supplies a fixed Chinese message for each code when
 * the superclass holds no message.
 */
package com.brivania.combine.model;

import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYStringUtils;

public class FYCombineResponse extends FYResponse {

    public static final int NET_ERROR = 8001;
    public static final int PARAM_ERROR = 9001;
    public static final int INIT_FAILURE = 12001;
    public static final int LOGIN_FAILURE = 10001;
    public static final int LOGIN_CANCEL = 10002;
    public static final int NO_LOGIN = 11001;
    public static final int CREATE_ORDER_FAILURE = 11002;
    public static final int PAY_CANCEL = 11003;
    public static final int PAY_FAILURE = 11004;
    public static final int PAY_UNKNOWN = 11005;
    public static final int NO_REAL_NAME = 13001;
    public static final int REAL_NAME_CANCEL = 13002;
    public static final int BIND_FAILURE = 14001;
    public static final int BIND_CANCEL = 14002;

    @Override
    public String getMessage() {
        // A non-empty message from the superclass always wins. Only when it is empty does the
        // status choose a fixed text; for example, status 11003 with no message gives "支付取消".
        if (FYStringUtils.isEmpty(super.getMessage())) {
            int status = getStatus();
            if (status == NO_LOGIN) {
                return "未登录";
            } else if (status == NET_ERROR) {
                return "网络异常";
            } else if (status == PARAM_ERROR) {
                return "参数异常";
            } else if (status == INIT_FAILURE) {
                return "初始化失败";
            } else if (status == LOGIN_FAILURE) {
                return "登录失败";
            } else if (status == LOGIN_CANCEL) {
                return "登录取消";
            } else if (status == CREATE_ORDER_FAILURE) {
                return "创建订单失败";
            } else if (status == PAY_CANCEL) {
                return "支付取消";
            } else if (status == PAY_FAILURE) {
                return "支付失败";
            } else if (status == PAY_UNKNOWN) {
                return "支付状态未知";
            } else if (status == NO_REAL_NAME) {
                return "未实名游客时间";
            } else if (status == REAL_NAME_CANCEL) {
                return "实名认证取消";
            } else if (status == BIND_FAILURE) {
                return "绑定失败";
            } else if (status == BIND_CANCEL) {
                return "绑定取消";
            }
        }
        // Reached when a message is present or when the status matches none of the fourteen codes,
        // such as 0. The stored message is then returned through clearNull.
        return FYStringUtils.clearNull(super.getMessage());
    }
}
