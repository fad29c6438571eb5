// Stand-in for the Facebook SDK's AppEventsLogger: keeps the logged events in a list tests can read.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<Pair<String, Bundle>> loggedEvents = new ArrayList<>();

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Event name and params of every logEvent call, oldest first. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return loggedEvents;
    }

    public void logEvent(String eventName, Bundle params) {
        loggedEvents.add(Pair.create(eventName, params));
    }
}
