/*
 * Keeps a login token fresh with one keyed timer task. The task calls the login refresh; on
 * success it stores the new token and schedules the next refresh from the returned lifetime. Any
 * task under the same key is removed before each schedule, so a new schedule replaces the pending
 * one.
 */
package com.xxx.sdk.service;

import com.xxx.sdk.core.log.Log;
import com.xxx.sdk.listener.ILoginListener;
import com.xxx.sdk.utils.GlobalTimer;

public class TokenRefresher {
    public static void addRefreshTask(String userId, String token, long seconds) {
        long delay = seconds;
        // refresh 600 seconds before the token expires
        if (seconds > 600L) {
            // For example, a 7200-second lifetime gives a delay of 6600 seconds; a lifetime of 600
            // seconds or less is used unchanged, so the refresh runs at expiry.
            delay = seconds - 600L;
        }
        GlobalTimer.getInstance().remove(KEY_REFRESH);
        Log.d("XSDK", "add a token refresh task. will do in " + delay + " seconds");
        GlobalTimer.getInstance().delayRun(KEY_REFRESH, (int) delay, new GlobalTimer.TTimerRunnable() {
            @Override
            public void run() {
                TokenRefresher.doRefresh(userId, token);
            }

            @Override
            public void onLeftTimeChanged(GlobalTimer.TDelayTask timerTask) {
            }
        });
    }

    private static void doRefresh(String userId, String token) {
        LoginManager.getInstance().refreshToken(userId, token, new ILoginListener() {
            @Override
            public void onFailed(int errcode,String msg) {
                // On failure the key is cleared and nothing is rescheduled, so refreshing stops
                // until addRefreshTask is called again.
                GlobalTimer.getInstance().remove(KEY_REFRESH);
                Log.e("XSDK", "refresh failed. code:" + errcode + ";msg:" + msg);
            }

            @Override
            public void onSuccess(String userId, String userName, String token, long tokenValidSecs) {
                try {
                    DataManager.getInstance().updateToken(SdkManager.getInstance().getContext(), userId,
                            token);
                } catch (Exception exception) {
                    // A failure to persist the token is only printed; the next refresh is still
                    // scheduled below.
                    exception.printStackTrace();
                }
                // The returned tokenValidSecs is used as the next lifetime in seconds, so each
                // success schedules the following refresh.
                TokenRefresher.addRefreshTask(userId, token, tokenValidSecs);
            }
        });
    }

    private static final String KEY_REFRESH = "x_token_refresh";
}
