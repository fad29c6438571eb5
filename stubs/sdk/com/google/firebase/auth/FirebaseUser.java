// Stand-in for Firebase Auth's FirebaseUser: its ID token is "fb:" + the Google ID token it signed in with.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String googleIdToken;

    FirebaseUser(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return new Task<>(new GetTokenResult("fb:" + googleIdToken), null);
    }
}
