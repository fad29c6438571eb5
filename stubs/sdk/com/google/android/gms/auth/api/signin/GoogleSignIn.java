// Stand-in for Google sign-in's GoogleSignIn: the result intent carries the account's ID token in the
// ID_TOKEN_EXTRA extra; without it the sign-in fails with ApiException.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ID_TOKEN_EXTRA = "idToken";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(ID_TOKEN_EXTRA);
        if (idToken == null)
            return new Task<>(null, new ApiException("no Google account in the sign-in result"));
        return new Task<>(new GoogleSignInAccount(idToken), null);
    }
}
