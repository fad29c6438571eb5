/*
 * Checks SDK start-up against the backend stub. A normal start applies the stub's config to
 * channels, pay platforms and find-password settings and then reports the device. A start with the
 * stub down fails with code 4.
 */
package com.xxx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.service.ChannelManager;
import com.xxx.sdk.service.PayManager;
import com.xxx.sdk.service.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SdkTestSupport {

    @Test
    public void startAppliesServerConfigThenReportsDevice() {
        startSdk();
        // These values come from the stub's config and are applied during init.
        assertEquals("GOOGLE#FACEBOOK", ChannelManager.getInstance().getChannelKeysString());
        assertEquals("ALIPAY#WEIXIN#GOOGLE", PayManager.getInstance().getOpenPlatformKeysString());
        assertEquals("www.example.com;400-000-0000;10000", SdkManager.getInstance().getSdkConfig().getFindpwdCfg());
        waitFor(() -> server.lastRequest("/user/updateDevice") != null);
        // No OAID is available under Robolectric, so an empty one is sent.
        assertEquals("", server.lastRequest("/user/updateDevice").get("oaid"));
        assertNotNull(server.lastRequest("/user/init").get("deviceID"));
    }

    @Test
    public void startWithServerDownFails() throws Exception {
        // The stub is stopped before init, so the init request cannot succeed.
        server.stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] failed = {0};
        SdkManager.getInstance().init(activity, new ISDKListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int code) {
                failed[0] = code;
            }
        });
        waitFor(() -> failed[0] != 0);
        assertEquals(4, failed[0]);
        // Gives the @After step a running server to stop.
        startServer();
    }
}
