package com.ximalaya.ting.android.adsdk.bridge.crash;

import android.util.Log;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;

/**
 * Writes an error the SDK caught, with where it happened, to the SDK's log.
 */
public class AdSdkCrashLogHandler {
    private static final AdSdkCrashLogHandler INSTANCE = new AdSdkCrashLogHandler();

    public static AdSdkCrashLogHandler getInstance() {
        return INSTANCE;
    }

    public void reportCrash(Throwable t, StringBuilder where) {
        AdLogger.log("crash " + where + "\n" + Log.getStackTraceString(t));
    }
}
