/*
 * All six methods write through android.util.Log. The four tagged methods check the static isDebug
 * flag on every call, while e(Throwable) and log write under TAG whatever the flag holds.
 */
package com.ximalaya.ting.android.adsdk.base.log;

import android.util.Log;

/**
 * The SDK's log. The tagged calls write only in debug; log writes always, under the SDK's tag.
 */
public class AdLogger {
    public static final String TAG = "XmAdSDK";
    /**
     * Mutable and unsynchronized, and false until set; each tagged call reads it afresh, so a
     * change affects later calls only.
     */
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    /**
     * Writes the whole stack trace at error level under TAG, even when isDebug is false.
     */
    public static void e(Throwable t) {
        Log.e(TAG, Log.getStackTraceString(t));
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
