package com.xxx.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xxx.sdk.listener.ISDKListener;
import com.xxx.sdk.service.SdkManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stub.BackendStub;

/** Starts the backend stand-in on the port of the SDK's settings file and the SDK on a plain activity. */
public abstract class SdkTestSupport {
    protected BackendStub server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("assets/x_sdk_config.properties")) {
            settings.load(in);
        }
        server = new BackendStub(new URL(settings.getProperty("serverUrl")).getPort()).start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the SDK as a game does and waits for its listener. */
    protected Activity startSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] result = {-1};
        SdkManager.getInstance().init(activity, new ISDKListener() {
            @Override
            public void onSuccess() {
                result[0] = 0;
            }

            @Override
            public void onFailed(int code) {
                result[0] = code;
            }
        });
        waitFor(() -> result[0] == 0);
        return activity;
    }

    /** An ID card number of someone born on that day. */
    protected static String idCard(LocalDate birth) {
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** Runs the main looper until the condition holds (background HTTP threads post back to it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
