package com.ximalaya.ting.android.adsdk.splash;

/**
 * A splash ad drawn by a third-party SDK inside a layout that watches the touches on it.
 */
public interface ISplashThirdSDKAdComponent {
    SplashThirdSDKAdInterceptAdClickFrameLayout getInterceptLayout();
}
