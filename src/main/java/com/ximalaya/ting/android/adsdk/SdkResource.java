package com.ximalaya.ting.android.adsdk;

import android.graphics.drawable.Drawable;

/**
 * The SDK's resources, read from the app's resources that the SDK was started with.
 */
public class SdkResource {

    public static Drawable getDrawable(int id) {
        return XmAdSDK.getContext().getResources().getDrawable(id, null);
    }
}
