package com.xxx.sdk.core.utils;

import android.app.Activity;

public class MSAHelper {

    public interface IMSAListener {
        void onSuccess(String oaid, String vaid, String aaid);

        void onFailed(String error);
    }

    private static final MSAHelper instance = new MSAHelper();

    public static MSAHelper getInstance() {
        return instance;
    }

    /** No device-id (OAID) service is present in this build, so the ids are never available. */
    public void getDeviceIds(Activity activity, IMSAListener listener) {
        listener.onFailed("no device id service on this device");
    }
}
