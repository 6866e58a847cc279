/*
 * Declares the calls the sandbox platform makes to its server. Every method returns void and
 * delivers its outcome only through the FYVolleyResponse passed as its last argument, so a caller
 * must act inside that callback rather than after the call returns.
 */
package com.obdavex.sandbox.platform.api;

import com.obdavex.sandbox.platform.bean.FYSPUserPayInfo;
import com.brivania.core.volley.FYVolley;

/** The sandbox platform's server calls, each answering through an FYVolleyResponse. */
public interface ISPAPI {

    /**
     * Takes no argument besides the callback.
     */
    void userConfig(FYVolley.FYVolleyResponse response);

    void copywritingGetContent(String position, FYVolley.FYVolleyResponse response);

    void userFastLogin(FYVolley.FYVolleyResponse response);

    /**
     * Login and register take the same pair of username and password strings.
     */
    void userLogin(String username, String password, FYVolley.FYVolleyResponse response);

    void userSetCertificate(String name, String identity_no, FYVolley.FYVolleyResponse response);

    void userRegister(String username, String password, FYVolley.FYVolleyResponse response);

    void pay(FYSPUserPayInfo info, FYVolley.FYVolleyResponse response);

    /**
     * From here on, every call except logout identifies the user by the token alone.
     */
    void userDetail(String token, FYVolley.FYVolleyResponse response);

    /**
     * The bind and unBind calls come in pairs, one pair per account type: phone, QQ, WeChat,
     * TapTap, GP and FaceBook.
     */
    void bindPhone(String token, FYVolley.FYVolleyResponse response);

    void bindQQ(String token, FYVolley.FYVolleyResponse response);

    void bindWeChat(String token, FYVolley.FYVolleyResponse response);

    void bindTapTap(String token, FYVolley.FYVolleyResponse response);

    void bindGP(String token, FYVolley.FYVolleyResponse response);

    void bindFaceBook(String token, FYVolley.FYVolleyResponse response);

    void unBindPhone(String token, FYVolley.FYVolleyResponse response);

    void unBindQQ(String token, FYVolley.FYVolleyResponse response);

    void unBindWeChat(String token, FYVolley.FYVolleyResponse response);

    void unBindGP(String token, FYVolley.FYVolleyResponse response);

    void unBindFaceBook(String token, FYVolley.FYVolleyResponse response);

    void unBindTapTap(String token, FYVolley.FYVolleyResponse response);

    /**
     * Logout is the only call that takes the user id together with the token.
     */
    void logout(String userId, String token, FYVolley.FYVolleyResponse response);
}
