package com.xxx.sdk.service.channel;

import android.app.Activity;
import android.content.Intent;

import com.xxx.sdk.listener.IChannelLoginListener;

/** A third-party account channel; ChannelManager creates each by class name. */
public interface BaseChannel {

    void init();

    void getToken(Activity activity, IChannelLoginListener loginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
