// Stand-in for the Facebook SDK's LoginManager: logIn shows no UI, it only marks a login as pending;
// the result intent then comes through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    /** Intent extra holding the access token of a RESULT_OK login result. */
    public static final String TOKEN_EXTRA = "access_token";
    private static final LoginManager instance = new LoginManager();
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;
    private boolean pending;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pending = true;
    }

    /** OK with a token gives onSuccess, CANCELED gives onCancel, anything else onError. */
    public boolean onActivityResult(CallbackManager callbackManager, int resultCode, Intent data) {
        if (!pending || callbackManager != this.callbackManager)
            return false;
        pending = false;
        String token = data == null ? null : data.getStringExtra(TOKEN_EXTRA);
        if (resultCode == Activity.RESULT_OK && token != null)
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        else if (resultCode == Activity.RESULT_CANCELED)
            callback.onCancel();
        else
            callback.onError(new FacebookException("login failed, result code " + resultCode));
        return true;
    }
}
