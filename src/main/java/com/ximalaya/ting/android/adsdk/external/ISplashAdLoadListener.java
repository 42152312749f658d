package com.ximalaya.ting.android.adsdk.external;

import androidx.annotation.NonNull;

/**
 * Hears the outcome of one splash load: the loaded ad, or the network's error code and message.
 */
public interface ISplashAdLoadListener<T> {
    void onSplashAdLoad(@NonNull T ad);

    void onLoadError(int errorCode, String errorMsg);
}
