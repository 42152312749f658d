/*
 * Returns LayoutInflater.from for the given context and adds nothing of its own.
 */
package com.ximalaya.ting.android.adsdk.base.util;

import android.content.Context;
import android.view.LayoutInflater;

public class MyInflateHelper {

    public static LayoutInflater getLayoutInflate(Context context) {
        return LayoutInflater.from(context);
    }
}
