/*
 * Public int result codes for init, login, login cancel, logout and bind failures, plus one
 * logout-token success code.
 */
package com.brivania.platform.oversea.response;

public class FYPOResponse {

    public static final int INIT_FAILURE = 310101;
    public static final int LOGIN_FAILURE = 310201;
    public static final int LOGIN_CANCEL = 310202;
    public static final int LOGOUT_FAILURE = 310301;
    public static final int BIND_FAILURE = 310401;

    public static final int LOGOUT_TOKEN_SUCCESS = 3110617;

}
