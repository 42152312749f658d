/*
 * Stand-in for the JAD (JD) ad SDK's screen helper, which no registry serves.
 */
package com.jd.ad.sdk.fdt.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
