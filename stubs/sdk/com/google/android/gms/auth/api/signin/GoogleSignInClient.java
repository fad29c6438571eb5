// Stand-in for Google sign-in's GoogleSignInClient: the sign-in intent is a plain Intent, and there is no
// account to sign out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent();
    }

    public void signOut() {
    }
}
