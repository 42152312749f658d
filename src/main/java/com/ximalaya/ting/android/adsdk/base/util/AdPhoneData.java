/*
 * Reads the screen size in pixels from the context's display metrics, and gives 0 for either
 * dimension when the context is null.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.content.Context;

public class AdPhoneData {

    public static int getScreenWidth(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : 0;
    }

    public static int getScreenHeight(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }
}
