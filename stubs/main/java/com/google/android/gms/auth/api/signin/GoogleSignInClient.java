// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), not Google's code: the
// sign-in intent (answered by whatever screen handles ACTION_SIGN_IN) and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Clears nothing in this stub; the real call signs the account out.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
