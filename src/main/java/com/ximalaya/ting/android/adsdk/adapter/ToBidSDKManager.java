package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;

import java.lang.ref.WeakReference;

/**
 * ToBid mediates CSJ splash ads: it loads them as the CSJ manager does and answers with a
 * ToBidLiteSplashAd.
 */
public class ToBidSDKManager extends CSJSDKManager {

    @Override
    protected AbstractSplashAd createSplashAd(CSJSplashAd ad, WeakReference<Activity> activityWR) {
        return new ToBidLiteSplashAd(ad, activityWR);
    }
}
