/*
 * String keys that name login actions and pages. FYAction passes firstPage to
 * NavigaterUtil.doOpenLogin. Some values differ in case from their field names, such as autoLogin
 * holding "autologin" and quickLogin holding "quicklogin", so matching must use the value, not the
 * field name.
 */
package com.brivania.platform.oversea.constant;

public class LoginActionConstant {

    public static final String SwLogin = "SwLogin";

    /**
     * 自动登录
     */
    public static final String autoLogin = "autologin";

    /**
     * 游客登录
     */
    public static final String guestLogin = "guestLogin";

    /**
     * google 登录
     */
    public static final String googleLogin = "googleLogin";

    /**
     * fb 登录
     */
    public static final String fbLogin = "fbLogin";

    /**
     * fast login
     */
    public static final String quickLogin = "quicklogin";


    /**
     * 第一页面
     */
    public static final String firstPage = "firstPage";

    /**
     * 第二页面
     */
    public static final String twoPage = "twoPage";

    public static final String tokenLogin = "tokenLogin";

    public static final String historytwoPage = "historytwoPage";

    public static final String historyLogin = "historyLogin";

}
