/*
 * Every passport call returns void and takes an HttpServiceListener as its last argument, so a
 * result can reach the caller only through that listener.
 */
package com.brivania.platform.oversea.api;

import com.brivania.platform.oversea.listener.HttpServiceListener;

/**
 * The passport server's calls, one per endpoint; each answers its listener with a ServiceResponse.
 */
public interface IHttpService {

    void getServerConfig(HttpServiceListener listener);

    void visitorLogin(String type, HttpServiceListener listener);

    void googleLogin(String authorization_code, HttpServiceListener listener);

    void checkGoogleLogin(String authorization_code, HttpServiceListener listener);

    void checkFBLogin(String access_token, HttpServiceListener listener);

    void faceBookLogin(String access_token, HttpServiceListener listener);

    /**
     * fastLogin takes the stored username, token and union_id together, while most other calls
     * need only a token or a provider credential.
     */
    void fastLogin(String username, String token, String union_id, HttpServiceListener listener);

    void userCenterDetail(String token, HttpServiceListener listener);

    /**
     * Bind calls need the session token plus the provider credential: an authorization code for
     * Google, an access token for Facebook. The unbind calls take the token alone.
     */
    void googleBind(String authorizationCode, String token, HttpServiceListener listener);

    void googleUnbind(String token, HttpServiceListener listener);

    void fbBind(String accessToken, String token, HttpServiceListener listener);

    void fbUnBind(String token, HttpServiceListener listener);

    void clauseAck(String token, HttpServiceListener listener);

    void logout(String token, HttpServiceListener listener);

    void checkGoogleBind(String authorizationCode, String token, HttpServiceListener listener);

    void checkFBBind(String accessToken, String token, HttpServiceListener listener);

    void resetGameUserLogin(String token, HttpServiceListener listener);

    /**
     * recover takes union_id before token, the reverse of fastLogin's order, so arguments must be
     * passed in this order.
     */
    void recover(String union_id, String token, HttpServiceListener listener);
}
