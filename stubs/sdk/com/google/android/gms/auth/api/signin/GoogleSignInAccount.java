// Stand-in for Google sign-in's GoogleSignInAccount: only the ID token, which also serves as the id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getId() {
        return idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
