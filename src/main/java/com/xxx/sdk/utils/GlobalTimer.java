/*
 * Runs keyed countdowns that tick once a second on the main thread. delayRun wraps the listener in
 * a TDelayTask, and start cancels any task under the same key before mapping and posting the new
 * one. Each tick checks the map, so a task that was replaced or removed stops at its next run.
 */
package com.xxx.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keyed one-second countdowns on the main looper; a new delayRun under a key replaces the old one. */
public class GlobalTimer {

    /** Told of every tick, and of the end (count reached zero or removed). */
    public interface IRepeatTimer {
        void onRepeat(TDelayTask task);

        void remove(String key);
    }

    /** Told of every tick; run() when the count reaches zero. */
    public interface TTimerRunnable extends Runnable {
        void onLeftTimeChanged(TDelayTask task);
    }

    /**
     * Reposts itself every second. With secs 3, runs at 1s and 2s leave 2 and 1 and report a tick,
     * and the run at 3s reaches 0 and ends. A secs of 1 or less ends at the first run.
     */
    public class TDelayTask implements Runnable {
        public final String key;
        public volatile int leftSecs;
        final IRepeatTimer repeat;
        final TTimerRunnable runnable;

        TDelayTask(String key, int secs, IRepeatTimer repeat, TTimerRunnable runnable) {
            this.key = key;
            this.leftSecs = secs;
            this.repeat = repeat;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // The map holds only the newest task for a key, so a pending run of an older task
            // returns here even if its callback was not removed.
            if (tasks.get(key) != this) return;
            leftSecs--;
            if (leftSecs > 0) {
                if (repeat != null) repeat.onRepeat(this);
                else runnable.onLeftTimeChanged(this);
                handler.postDelayed(this, 1000);
            } else {
                // The two-argument remove only deletes the entry while it still maps to this task,
                // so a newer task under the same key is kept.
                tasks.remove(key, this);
                if (repeat != null) repeat.remove(key);
                else runnable.run();
            }
        }
    }

    private static final GlobalTimer instance = new GlobalTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TDelayTask> tasks = new ConcurrentHashMap<>();

    public static GlobalTimer getInstance() {
        return instance;
    }

    public void delayRun(String key, int secs, IRepeatTimer timer) {
        start(new TDelayTask(key, secs, timer, null));
    }

    public void delayRun(String key, int secs, TTimerRunnable runnable) {
        start(new TDelayTask(key, secs, null, runnable));
    }

    private void start(TDelayTask task) {
        // Replacing a task goes through remove, so the old task's IRepeatTimer also gets
        // remove(key).
        remove(task.key);
        tasks.put(task.key, task);
        handler.postDelayed(task, 1000);
    }

    public void remove(String key) {
        TDelayTask task = tasks.remove(key);
        if (task == null) return;
        handler.removeCallbacks(task);
        // Only an IRepeatTimer is told about removal. A TTimerRunnable's run() fires only when its
        // count reaches zero, never on removal.
        if (task.repeat != null) task.repeat.remove(key);
    }
}
