/*
 * Returns the Context held by XmAdSDK to callers without one of their own.
 */
package com.ximalaya.ting.android.adsdk.util;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.XmAdSDK;

public class ContextUtils {

    public static Context getAppContext() {
        return XmAdSDK.getContext();
    }
}
