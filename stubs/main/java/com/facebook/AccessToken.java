// Stand-in for the Facebook SDK's AccessToken, not Facebook's code: the user access token a login
// gives, which the game server checks.
package com.facebook;

public class AccessToken {

    /** Key of the access token in the login screen's result Intent. */
    public static final String EXTRA_TOKEN = "accessToken";

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
