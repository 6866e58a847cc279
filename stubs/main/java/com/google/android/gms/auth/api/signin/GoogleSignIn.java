// Stand-in for Google Sign-In's GoogleSignIn entry (play-services-auth), not Google's code. The
// sign-in screen answers the sign-in intent with a result Intent; the account's server auth code is
// what that result carries under GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE. A result without one
// (the user backed out) fails with ApiException 12501, as a cancelled sign-in does.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The activity and options are ignored here; the real client is built from them.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE);
        if (code == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(new GoogleSignInAccount(code), null);
    }
}
