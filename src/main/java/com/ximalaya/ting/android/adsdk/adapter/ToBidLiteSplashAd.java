/*
 * Adapts a CSJSplashAd to the lite splash-ad base class and the third-party splash component
 * interface. It passes the ad and weak activity to the superclass and answers each hook with a
 * fixed value: mediation type 0, nothing added to the first view, no translationZ suggestion, a
 * null intercept layout, and a united-ad listener that is ignored.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.lite.AbstractLiteSplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public class ToBidLiteSplashAd extends AbstractLiteSplashAd<CSJSplashAd> implements ISplashThirdSDKAdComponent {
    private ViewGroup mAdContainer;

    public ToBidLiteSplashAd(CSJSplashAd splashAd, WeakReference<Activity> activity) {
        super(splashAd, activity);
    }

    public int getMediationType() {
        return 0;
    }

    @Override
    protected void addAdToFirstView(ViewGroup adContainer) {
    }

    public boolean suggestFinishUseTranslationZ() {
        return false;
    }

    @Override
    public SplashThirdSDKAdInterceptAdClickFrameLayout getInterceptLayout() {
        return null;
    }

    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener unitedAdListener) {

    }
}
