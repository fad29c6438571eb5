/*
 * Entry point for account operations. Most public methods read the game's app id and key from the
 * SDK config, fill a parameter map, and add a "sign" entry computed by GUtils.md5Sign from the map
 * and the key. They then hand a request Runnable to GUtils.runInThread, so the HTTP post leaves
 * the caller's thread. Each request's response listener parses the reply, updates shared state in
 * SdkManager, DataManager or ChannelManager, and calls the caller's listener. init loads server
 * config, channels and payment and then reports device ids. submitGameData, auth and bindPhone
 * need a current user from DataManager and fail synchronously when there is none.
 */
package com.xxx.sdk.service;

import android.app.Activity;
import android.text.TextUtils;

import com.xxx.sdk.constants.ChannelType;
import com.xxx.sdk.constants.Constants;
import com.xxx.sdk.core.http.HttpClient;
import com.xxx.sdk.core.http.IHttpClientListener;
import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.core.utils.EncryptUtils;
import com.xxx.sdk.core.utils.GUtils;
import com.xxx.sdk.core.utils.MSAHelper;
import com.xxx.sdk.data.GameUserData;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.listener.IChannelBindListener;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.listener.ISDKRegisterOnekeyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static LoginManager instance = null;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void loginChannel(String channelName, String verifyData,
                             ILoginListener listener) {
        // ChannelType.valueOf throws IllegalArgumentException for a name that is not an enum
        // constant. That happens before any request is built, and this method does not catch it.
        ChannelType type = ChannelType.valueOf(channelName);
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        // The channel is sent by its numeric id rather than its name, e.g. an id of 5 becomes "5".
        String channelId = Integer.toString(type.getChannelId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelId", channelId);
        params.put("gameAppId", gameAppId);
        params.put("verifyData", verifyData);
        // The signature covers every entry put so far. "sign" is added afterwards, so any entry
        // put after this point would not be signed.
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        loginHttp("/user/sdkLogin", params, listener, false);
    }

    /**
     * Unlike the other logins, the signed fields are wrapped in a JSON body and encrypted by
     * EncryptUtils with the same timestamp. Only "data" and "dataTime" are posted.
     */
    public void loginWithToken(String uid, String token, ILoginListener listener) {

        Map<String, String> params = new HashMap<>();
        try {
            String time = "" + System.currentTimeMillis();
            JSONObject body = new JSONObject();
            body.put("uid", uid);
            body.put("accessToken", token);
            body.put("gameAppId", SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId());
            body.put("time", time);
            // GUtils.md5Sign takes a map, so the same four values are copied into a separate map
            // for signing. Its entries must stay identical to the body's.
            Map<String, String> signParams = new HashMap<>();
            signParams.put("uid", uid);
            signParams.put("accessToken", token);
            signParams.put("gameAppId", SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId());
            signParams.put("time", time);
            String sign = GUtils.md5Sign(signParams, SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey());
            body.put("sign", sign);
            String data = EncryptUtils.encryptRequest(body.toString(), time);
            params.put("data", data);
            params.put("dataTime", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginHttp("/user/tokenLogin/enc", params, listener, true);
    }

    public void loginWithPhoneCode(String phone, String verifyCode,
                                   ILoginListener listener) {

        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", verifyCode);
        params.put("gameAppId", gameAppId);
        // The sub-channel id is sent as its decimal string, e.g. 12 becomes "12", and it is part
        // of the signed data.
        long sid = SdkManager.getInstance().getSubChannelID();
        params.put("subChannelID", "" + sid);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        loginHttp("/user/loginWithPhoneCode", params, listener, false);
    }

    /**
     * Schedules a LoginHttpRequest for every login variant. Each reply is therefore handled by
     * LoginHttpResponseListener, which updates shared login state before notifying the listener.
     */
    public void loginHttp(String url, Map<String, String> params,
                          ILoginListener listener, boolean isEncrypt) {
        GUtils.runInThread(new LoginHttpRequest(this, url, params, listener));
    }

    public void bindChannel(String channelName, String token,
                            IChannelBindListener listener) {
        // Channel binding is delegated entirely to ChannelManager. No map or signature is built
        // here.
        ChannelManager.getInstance().bindChannel(channelName, token, listener);
    }

    public void login(String name, String password,
                      ILoginListener listener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = "" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        // Type "1" is fixed here. registerWithDeviceId uses "3", and register takes the type from
        // its caller.
        params.put("type", "1");
        params.put("name", name);
        // The password is sent under the key "passport", as in register and registerWithDeviceId.
        params.put("passport", password);
        params.put("gameAppId", gameAppId);
        params.put("time", time);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        loginHttp("/user/login", params, listener, false);
    }

    public void register(Activity activity, String type, String name,
                         String password, String code, ILoginListener listener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = "" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("name", name);
        params.put("passport", password);
        params.put("gameAppId", gameAppId);
        // The caller's code travels as "extra", as in registerWithDeviceId and doRegisterOnekey.
        params.put("extra", code);
        params.put("time", time);
        long sid = SdkManager.getInstance().getSubChannelID();
        params.put("subChannelID", "" + sid);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        // RegisterRequest posts to "/user/register", the same endpoint TempIdLoginRequest uses,
        // but it reports through an ILoginListener.
        GUtils.runInThread(new RegisterRequest(this, params, listener));
    }

    public void registerOnekey(final Activity activity, String code,
                               final ISDKRegisterOnekeyListener listener) {

        // The activity is passed along, and all of the map building happens in doRegisterOnekey.
        doRegisterOnekey(activity, code, listener);
    }

    public void forgetPwd(String phone, String newPwd, String phoneCode,
                          final ILoginListener listener) {

        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        Map<String, String> params = new HashMap<>();
        params.put("gameAppId", gameAppId);
        params.put("phone", phone);
        // Unlike login and register, no "time" entry is added. The signature for the same phone,
        // code and password is therefore identical on every call.
        params.put("code", phoneCode);
        params.put("password", newPwd);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        GUtils.runInThread(new ForgetPwdRequest(this, params, listener));
    }

    public void registerWithDeviceId(Activity activity, String code,
                                     final ISDKRegisterOnekeyListener listener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = "" + System.currentTimeMillis();
        // The account name is the temporary id from GUtils.getTempUID and the password is empty,
        // so the user enters no credentials.
        String name = GUtils.getTempUID(activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("name", name);
        params.put("passport", "");
        params.put("gameAppId", gameAppId);
        params.put("extra", code);
        params.put("time", time);
        long sid = SdkManager.getInstance().getSubChannelID();
        params.put("subChannelID", "" + sid);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        GUtils.runInThread(new TempIdLoginRequest(this, params, listener));
    }

    public void sendSMS(String phone, final ISDKListener listener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = "" + System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameAppId", gameAppId);
        params.put("phone", phone);
        params.put("time", time);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        // No user session is needed. The reply only drives success or failure on the ISDKListener.
        GUtils.runInThread(new SendSmsRequest(this, params, listener));
    }

    public void submitGameData(Activity activity, GameUserData data,
                               final ISDKListener listener) {
        try {
            SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
            // With no logged-in user, the listener gets 2 synchronously on the caller's thread and
            // no request is sent.
            if (user == null) {
                Log.e("XSDK", "user not login. submit game data failed");
                listener.onFailed(2);
                return;
            }

            String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
            String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
            // The map is raw, so getter results go in with whatever type they return. Only opType
            // is turned into a string here.
            Map params = new HashMap<>();
            params.put("gameAppId", gameAppId);
            params.put("uid", user.getId());
            params.put("accessToken", user.getToken());
            params.put("opType", data.getOpType() + "");
            params.put("serverID", data.getServerID());
            params.put("serverName", data.getServerName());
            params.put("roleID", data.getRoleID());
            params.put("roleName", data.getRoleName());
            params.put("roleLevel", data.getRoleLevel());
            params.put("vip", data.getVip());
            params.put("deviceID", GUtils.getUniDeviceID(activity));
            params.put("location", "unknown");
            String sign = GUtils.md5Sign(params, gameAppKey);
            params.put("sign", sign);

            GUtils.runInThread(new SubmitGameDataRequest(this, params, listener));
        } catch (Exception e) {
            listener.onFailed(3);
            Log.e("XSDK", e.getMessage());
            e.printStackTrace();
        }
    }

    public void auth(String realName, String idCard, String reserved1, String reserved2,
                     final ISDKListener listener) {
        SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
        if (user == null) {
            Log.e("XSDK", "user not login. auth failed");
            // A missing user gives code 4 here, while submitGameData uses 2 and bindPhone uses 1
            // for the same case.
            listener.onFailed(4);
            return;
        }
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", user.getId());
        params.put("gameAppId", gameAppId);
        params.put("accessToken", user.getToken());
        params.put("realName", realName);
        params.put("idCardNo", idCard);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        // The id card number is also handed to the request on its own, so the response listener
        // can derive the age from it after success.
        GUtils.runInThread(new RealNameAuthRequest(this, params, listener, idCard));
    }

    public void init(Activity activity, final ISDKListener listener) {
        try {
            String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
            String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();

            // Declared final so the anonymous Runnable below can capture it.
            final Map params = new HashMap<>();
            params.put("gameAppId", gameAppId);
            params.put("deviceID", GUtils.getUniDeviceID(activity));
            params.put("macAddr", GUtils.getMacAddress(activity));
            params.put("deviceType", android.os.Build.MODEL);
            params.put("osType", "1");
            params.put("dpi", GUtils.getScreenDpi(activity));
            String time = "" + System.currentTimeMillis();
            params.put("time", time);
            params.put("location", "unknown");
            String sign = GUtils.md5Sign(params, gameAppKey);
            params.put("sign", sign);
            Log.d("XSDK", "init device id:" + params.get("deviceID"));
            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    HttpClient.getInstance().post(Constants.getURL("/user/init"),
                            params, new IHttpClientListener() {
                                @Override
                                public void onSuccess(String data) {
                                    try {
                                        Log.d("XSDK", "init result:" + data);
                                        JSONObject json = new JSONObject(data);
                                        if (json.getInt("code") == 0) {
                                            try {
                                                // fromServerJson must run before
                                                // ChannelManager.init, because the channel list is
                                                // read from the config it has just loaded.
                                                SdkManager.getInstance().getSdkConfig().fromServerJson(json.optJSONObject("config"));
                                                SdkManager.getInstance().getSdkConfig().parseVersionInfo(json);
                                                ChannelManager.getInstance().init(SdkManager.getInstance().getSdkConfig().getInitChannels());
                                                PayManager.getInstance().init();
                                                // Success is reported before updateDeviceInfo starts
                                                // its separate, fire-and-forget device report.
                                                listener.onSuccess();
                                                updateDeviceInfo(activity);
                                            } catch (Exception e) {
                                                // Errors while applying the config report 3. A
                                                // nonzero code, a parse error and a network failure
                                                // all report 4.
                                                listener.onFailed(3);
                                                e.printStackTrace();
                                            }
                                        } else {
                                            listener.onFailed(4);
                                        }
                                    } catch (Exception e) {
                                        Log.e("XSDK", "init failed:", e);
                                        listener.onFailed(4);
                                    }
                                }

                                @Override
                                public void onFail() {
                                    listener.onFailed(4);
                                }
                            });
                }
            });
        } catch (Exception e) {
            // Exceptions while building the map, before anything is scheduled, report 3 on the
            // caller's thread.
            listener.onFailed(3);
            Log.e("XSDK", e.getMessage());
            e.printStackTrace();
        }
    }

    public void bindPhone(String phone, String smsCode, String reserved1, String reserved2,
                          final ISDKListener listener) {
        SimpleUser user = DataManager.getInstance().getCurrLoginedUser();
        if (user == null) {
            Log.e("XSDK", "user not login. bindPhone failed");
            listener.onFailed(1);
            return;
        }
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", user.getId());
        params.put("gameAppId", gameAppId);
        params.put("phone", phone);
        params.put("code", smsCode);
        params.put("accessToken", user.getToken());
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        // The phone is passed on its own so BindPhoneResponseListener stores it only after the
        // server accepts the binding.
        GUtils.runInThread(new BindPhoneRequest(this, params, listener, phone));
    }

    public void registerVerify(String phone, final ISDKListener listener) {
        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("gameAppId", gameAppId);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        // PhoneCheckResponseListener reports success only when the server says the phone exists.
        GUtils.runInThread(new PhoneCheckRequest(this, params, listener));
    }

    /**
     * Signs uid, token, app id and a timestamp. The reply goes to RefreshTokenResponseListener,
     * which changes no SDK state.
     */
    public void refreshToken(String uid, String token, final ILoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("accessToken", token);
        params.put("gameAppId", SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId());
        params.put("time", "" + System.currentTimeMillis());
        final String sign = GUtils.md5Sign(params, SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey());
        params.put("sign", sign);
        Log.d("XSDK", "begin refresh token");
        GUtils.runInThread(new RefreshTokenRequest(this, params, listener));
    }

    private void doRegisterOnekey(Activity activity, final String code,
                                  final ISDKRegisterOnekeyListener listener) {

        String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
        String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();
        String time = "" + System.currentTimeMillis();
        // No name or password is sent. RegisterOnekeyResponseListener reads the generated login
        // name and password from the reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameAppId", gameAppId);
        params.put("extra", code);
        params.put("time", time);
        long sid = SdkManager.getInstance().getSubChannelID();
        params.put("subChannelID", "" + sid);
        String sign = GUtils.md5Sign(params, gameAppKey);
        params.put("sign", sign);
        GUtils.runInThread(new RegisterOnekeyRequest(this, params, listener));
    }

    /**
     * Called only from init's success path. It requests device ids from MSAHelper and sends the
     * update either way: with the returned oaid on success, or with an empty oaid on failure. vaid
     * and aaid are not used.
     */
    private void updateDeviceInfo(Activity activity) {
        MSAHelper.getInstance().getDeviceIds(activity, new MSAHelper.IMSAListener() {
            @Override
            public void onSuccess(String oaid, String vaid, String aaid) {
                updateDevice(activity, oaid);
            }

            @Override
            public void onFailed(String error) {
                updateDevice(activity, "");
            }
        });

    }

    private void updateDevice(Activity activity, String oaid) {
        String imei = "";
        try {
            imei = GUtils.getIMEI(activity);
            Log.d("XSDK", "update device . the oaid is " + oaid + "; imei:" + imei);

            String gameAppId = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppId();
            String gameAppKey = SdkManager.getInstance().getSdkConfig().getGameCfg().getAppKey();


            final Map params = new HashMap<>();
            params.put("gameAppId", gameAppId);
            params.put("deviceID", GUtils.getUniDeviceID(activity));
            // TextUtils.isEmpty treats null and "" alike, so a null imei or oaid is sent as "".
            params.put("imei", TextUtils.isEmpty(imei) ? "" : imei);
            params.put("oaid", TextUtils.isEmpty(oaid) ? "" : oaid);
            params.put("macAddr", GUtils.getMacAddress(activity));
            params.put("deviceType", android.os.Build.MODEL);
            params.put("osType", "1");
            params.put("dpi", GUtils.getScreenDpi(activity));
            String time = "" + System.currentTimeMillis();
            params.put("time", time);
            params.put("location", "unknown");
            String sign = GUtils.md5Sign(params, gameAppKey);
            params.put("sign", sign);
            Log.d("XSDK", "update device id:" + params.get("deviceID"));
            GUtils.runInThread(new Runnable() {
                @Override
                public void run() {
                    // The reply is only logged. Nothing is retried or reported to any caller.
                    HttpClient.getInstance().post(Constants.getURL("/user/updateDevice"),
                            params, new IHttpClientListener() {
                                @Override
                                public void onSuccess(String data) {
                                    Log.d("XSDK", "update device info success. result:" + data);
                                }

                                @Override
                                public void onFail() {
                                    Log.e("XSDK", "update device info failed.");
                                }
                            });
                }
            });


        } catch (Exception e) {
            // Failures while building the map are logged and dropped, so a device update can
            // silently not happen.
            Log.e("XSDK", e.getMessage());
            e.printStackTrace();
        }


    }
}
