/*
 * Delivers an OnlineInfo on success; failure carries no code or message.
 */
package com.xxx.sdk.listener;

import com.xxx.sdk.data.OnlineInfo;

public interface IOnlineResultListener {
    void onSuccess(OnlineInfo onlineInfo);

    void onFailed();
}
