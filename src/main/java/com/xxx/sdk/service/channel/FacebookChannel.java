/*
 * Obtains a Facebook access token for the SDK's channel login. init registers one callback on the
 * Facebook login manager and must run before getToken; getToken logs out and starts a login asking
 * for email and public profile. Activity results reach the callback manager, which fires the
 * registered callback. The callback reports the token, or error code 5, to the listener saved by
 * getToken.
 */
package com.xxx.sdk.service.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.xxx.sdk.constants.ActivityRequestCode;
import com.xxx.sdk.listener.IChannelLoginListener;
import com.xxx.sdk.service.SdkManager;

import java.util.Arrays;

public class FacebookChannel implements BaseChannel {
    private IChannelLoginListener loginListener;
    private CallbackManager mCallbackManager;

    @Override
    public void getToken(Activity activity, IChannelLoginListener loginListener) {
        this.loginListener = loginListener;
        // Clears any current Facebook session, so each call goes through a new login.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void init() {
        this.mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // A cancelled login is reported with the same code 5 as an error.
                loginListener.onFailed(5);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("XSDK", "facebook:onError", error);
                loginListener.onFailed(5);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("XSDK", "facebook:onSuccess:");
                loginListener.onSuccess(loginResult.getAccessToken().getToken());
            }
        });
        AppEventsLogger.activateApp(SdkManager.getInstance().getApplication());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying the Google login request code belong to the Google channel and are not
        // passed to the Facebook callback manager.
        if (requestCode == ActivityRequestCode.GOOGLE_LOGIN.getCode())
            return;
        this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
