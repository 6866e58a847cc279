// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth), not Google's code: the
// signed-in account's one-time server auth code.
package com.google.android.gms.auth.api.signin;

/**
 * This stub holds only the server auth code; the real account also has an id, email and name.
 */
public class GoogleSignInAccount {

    /** Key of the server auth code in the sign-in result Intent. */
    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";

    private final String serverAuthCode;

    GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
