/*
 * Obtains a Firebase ID token through Google sign-in. init builds the sign-in client with the
 * configured web client ID and must run first. getToken starts the sign-in activity.
 * onActivityResult turns the returned account's ID token into a Firebase credential,
 * onFirebaseAuth signs in with it, and onAuthFinish fetches a fresh ID token for the listener.
 * Each failure along this chain reports code 5 to the listener saved by getToken.
 */
package com.xxx.sdk.service.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.xxx.sdk.constants.ActivityRequestCode;
import com.xxx.sdk.constants.XParamsKeyType;
import com.xxx.sdk.listener.IChannelLoginListener;
import com.xxx.sdk.service.SdkManager;

public class GoogleChannel implements BaseChannel {
    private FirebaseAuth firebaseAuth;
    private IChannelLoginListener loginListener;
    private GoogleSignInClient mGoogleSignInClient;

    private void onAuthFinish() {
        // Passing true forces a refresh from the server rather than a cached token. This runs only
        // after a successful credential sign-in, when a current user is set.
        Task<GetTokenResult> task = this.firebaseAuth.getCurrentUser().getIdToken(true);
        task.addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult tokenResult) {
                String idToken = tokenResult.getToken();
                loginListener.onSuccess(idToken);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.d("XSDK", "Google get token failed:", exception);
                loginListener.onFailed(5);
            }
        });
    }

    @Override
    public void getToken(Activity activity, IChannelLoginListener loginListener) {
        this.loginListener = loginListener;
        // Signing out first makes the sign-in intent offer account choice instead of reusing the
        // last account.
        this.mGoogleSignInClient.signOut();
        // The result comes back under the GOOGLE_LOGIN request code, the only code
        // onActivityResult acts on.
        activity.startActivityForResult(this.mGoogleSignInClient.getSignInIntent(), ActivityRequestCode.GOOGLE_LOGIN.getCode());
    }

    @Override
    public void init() {
        this.firebaseAuth = FirebaseAuth.getInstance();
        // Requesting an ID token with the web client ID makes the account carry the token needed
        // to build the Firebase credential.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SdkManager.getInstance().getSdkConfig().getXParamsStringByKey(XParamsKeyType.DEFAULT_WEB_CLIENT_ID))
                .requestEmail().build();
        this.mGoogleSignInClient = GoogleSignIn.getClient(SdkManager.getInstance().getActivity(), googleSignInOptions);
        this.mGoogleSignInClient.signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so a Facebook result passed here does nothing.
        if (requestCode == ActivityRequestCode.GOOGLE_LOGIN.getCode()) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in is cancelled or fails; that is
                // reported as code 5 without reaching Firebase.
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                Log.d("XSDK", "firebaseAuthWithGoogle:" + googleSignInAccount.getId());
                onFirebaseAuth(GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null));
            } catch (ApiException apiException) {
                Log.e("XSDK", "Google sign in failed:", apiException);
                this.loginListener.onFailed(5);
                return;
            }
        }
    }

    public void onFirebaseAuth(AuthCredential credential) {
        // Tying the listener to the activity means it is dropped if the activity stops before
        // sign-in completes.
        this.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(SdkManager.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> authTask) {
                if (authTask.isSuccessful()) {
                    Log.d("XSDK", "signInWithCredential:success");
                    onAuthFinish();
                    return;
                }
                Log.e("XSDK", "signInWithCredential:failure", authTask.getException());
                loginListener.onFailed(5);
            }
        });
    }
}
