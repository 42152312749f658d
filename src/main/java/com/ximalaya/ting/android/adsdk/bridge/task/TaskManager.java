package com.ximalaya.ting.android.adsdk.bridge.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Runs the SDK's work on one background thread or on the main thread, now or after a delay, and
 * takes back a delayed task that has not run yet.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Handler mBackgroundHandler;

    private TaskManager() {
        HandlerThread thread = new HandlerThread("xm-ad-sdk", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mBackgroundHandler = new Handler(thread.getLooper());
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void postBackground(Runnable runnable) {
        mBackgroundHandler.post(runnable);
    }

    public void postBackgroundDelay(Runnable runnable, long delayMs) {
        mBackgroundHandler.postDelayed(runnable, delayMs);
    }

    public void removeBackground(Runnable runnable) {
        mBackgroundHandler.removeCallbacks(runnable);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMs) {
        mMainHandler.postDelayed(runnable, delayMs);
    }

    public void removeUiThread(Runnable runnable) {
        mMainHandler.removeCallbacks(runnable);
    }

    /**
     * Runs on the main thread ahead of everything already waiting there.
     */
    public void runMaxPriority(Runnable runnable) {
        mMainHandler.postAtFrontOfQueue(runnable);
    }
}
