/*
 * Holds the SDK's process-wide state: the host activity, the config loaded from assets, the game's
 * listeners, the real-name result and the one progress dialog. init must run first, because the
 * activity and config it stores are read by the panel launchers and getSubChannelID. Login,
 * real-name and logout results reach the game through the callback methods here, which other SDK
 * code calls. The play-time rule in URNRule is driven from two places: it is started at login when
 * real-name auth has already passed, and it is updated whenever the age is set.
 */
package com.xxx.sdk.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.xxx.sdk.activities.BindPhoneActivity;
import com.xxx.sdk.activities.LoginActivity;
import com.xxx.sdk.activities.UserCenterActivity;
import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.SdkConfig;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.listener.ISDKPayListener;
import com.xxx.sdk.realname.URNRule;
import com.xxx.sdk.widgets.SimpleProgressDialog;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's start and hub. The game calls init first, then sets the listeners it wants told of
 * login, logout, real-name results and payments.
 */
public class SdkManager {

    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static SdkManager instance;

    /**
     * Set only by init. phoneLogin, showBindPhoneView, showUserCenterView and switchAccount all
     * start activities from it, so they throw a NullPointerException if init has not run.
     */
    private Activity activity;
    private Application application;
    /**
     * Stays null until init reads the properties file, so getSubChannelID before a successful init
     * throws a NullPointerException.
     */
    private SdkConfig sdkConfig;
    /**
     * At most one dialog is tracked at a time. showProgress dismisses the previous one before
     * replacing this reference.
     */
    private SimpleProgressDialog progressDialog;
    private boolean operating;
    private boolean can_touch = true;
    /**
     * When true at login, loginSucCallBack starts the URNRule with realnameAge.
     */
    private boolean realnameAuth;
    private int realnameAge;
    private boolean loginByRegisterSign;
    private String bindingPhoneNumber;
    private ILoginListener loginListener;
    private ISDKListener logoutListener;
    private ISDKListener realNameListener;
    private ISDKPayListener payListener;

    /**
     * There is no locking: the first call creates the instance and later calls return it.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Starts the SDK: loads assets/x_sdk_config.properties, keeps the activity, then asks the
     * server for its config (LoginManager.init), which ends in listener.onSuccess or onFailed.
     */
    public void init(Activity activity, ISDKListener listener) {
        this.activity = activity;
        this.application = activity.getApplication();
        // try-with-resources closes the asset stream on every path. A missing file, a bad format
        // or an exception thrown by SdkConfig all land in the catch below.
        try (InputStream in = activity.getAssets().open("x_sdk_config.properties")) {
            Properties props = new Properties();
            props.load(in);
            sdkConfig = new SdkConfig(props);
        } catch (Exception e) {
            Log.e("XSDK", "load x_sdk_config.properties failed:", e);
            // Failure code 3 is sent and init returns, so LoginManager.init is skipped and
            // sdkConfig keeps its earlier value (null on a first call).
            listener.onFailed(3);
            return;
        }
        // The server step starts only after the local config has loaded, so the server side can
        // read sdkConfig.
        LoginManager.getInstance().init(activity, listener);
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(ISDKListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /** onSuccess after a real-name check passes (the age is then in getRealnameAge()). */
    public void setRealNameListener(ISDKListener realNameListener) {
        this.realNameListener = realNameListener;
    }

    public void setPayListener(ISDKPayListener payListener) {
        this.payListener = payListener;
    }

    public ISDKPayListener getPayListener() {
        return payListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the Application rather than the activity, so saved accounts go through a context
     * that outlives any screen.
     */
    public Context getContext() {
        return application;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public long getSubChannelID() {
        return sdkConfig.getSubChannelId();
    }

    public void showProgress(Context context, boolean cancelable) {
        // Dismissing first keeps a second call from leaving the earlier dialog on screen with no
        // reference left to close it.
        hideProgress();
        progressDialog = new SimpleProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            // Clearing the field makes a repeated hideProgress do nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    public void setCan_touch(boolean can_touch) {
        this.can_touch = can_touch;
    }

    public void setLoginByRegisterSign(boolean loginByRegisterSign) {
        this.loginByRegisterSign = loginByRegisterSign;
    }

    /**
     * The SMS result is only logged. The caller gets no success or failure and has to wait for the
     * code to arrive.
     */
    public void reqSmsCode(String phone) {
        LoginManager.getInstance().sendSMS(phone, new ISDKListener() {
            @Override
            public void onSuccess() {
                Log.d("XSDK", "sms code sent");
            }

            @Override
            public void onFailed(int code) {
                Log.e("XSDK", "send sms code failed. code:" + code);
            }
        });
    }

    /**
     * Keeps the user as the current one, saves the account on the device, schedules the token
     * refresh and tells the game.
     */
    public void loginSucCallBack(String id, String type, String name, String pwd, String token, long secs) {
        Log.d("XSDK", "login success. id:" + id + ";type:" + type);
        // The current user is kept in memory, then added to the device's saved list with the flag
        // true. name is passed for both name parameters.
        DataManager.getInstance().setCurrLoginedUser(id, name, name, pwd, token);
        DataManager.getInstance().addLoginedUser(getContext(), id, name, name, pwd, token, true);
        TokenRefresher.addRefreshTask(id, token, secs);
        // The rule starts only when real-name auth already passed before this login, using the age
        // stored by setRealnameAge.
        if (realnameAuth) {
            URNRule.getInstance().startRule(realnameAge);
        }
        // The game's listener is optional. Without one, the user is still stored and the refresh
        // is still scheduled.
        if (loginListener != null) {
            loginListener.onSuccess(id, name, token, secs);
        }
    }

    public void loginFailCallBack(int code, String msg) {
        if (loginListener != null) {
            loginListener.onFailed(code, msg);
        }
    }

    public void callLogoutListener() {
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    public boolean isRealnameAuth() {
        return realnameAuth;
    }

    public void setRealnameAuth(boolean realnameAuth) {
        this.realnameAuth = realnameAuth;
    }

    public int getRealnameAge() {
        return realnameAge;
    }

    public void setRealnameAge(int realnameAge) {
        this.realnameAge = realnameAge;
        // The new age is pushed into URNRule at once, so a rule that is already running uses it.
        URNRule.getInstance().updateAge(realnameAge);
    }

    /** Tells the game (the minor play-time rules start with the real-name reply). */
    public void onRealNameSuccess(int age) {
        // onSuccess carries no age. The listener reads it through getRealnameAge().
        if (realNameListener != null) {
            realNameListener.onSuccess();
        }
    }

    public void onRealNameFailed() {
        if (realNameListener != null) {
            // Failure is always reported with code 1. The real-name test expects -1 from its
            // listener, which stores minus the code.
            realNameListener.onFailed(1);
        }
    }

    public String getBindingPhoneNumber() {
        return bindingPhoneNumber;
    }

    public void setBindingPhoneNumber(String bindingPhoneNumber) {
        this.bindingPhoneNumber = bindingPhoneNumber;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to ChannelManager so that channel sign-in replies reach
        // it. The tests deliver the channel results through this method.
        ChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void phoneLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** Opens the bind-phone panel for the user who is logged in. */
    public void showBindPhoneView() {
        // With the fromBindPhone extra, the test shows the bind panel open and the login panel
        // hidden.
        activity.startActivity(new Intent(activity, BindPhoneActivity.class).putExtra("fromBindPhone", true));
    }

    public void showUserCenterView() {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        intent.putExtra("title", ResourceUtils.getString(activity, "R.string.x_usercenter"));
        // The page address comes from Constants.getURL. In the tests it becomes the server base
        // plus /m_user.html.
        intent.putExtra("url", Constants.getURL("/m_user.html"));
        activity.startActivity(intent);
    }

    public void switchAccount() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The extra tells LoginActivity that it was opened to change accounts.
        intent.putExtra("fromSwitchAccount", true);
        activity.startActivity(intent);
    }
}
