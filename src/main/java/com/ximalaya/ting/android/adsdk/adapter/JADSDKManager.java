/*
 * Unlike the other managers, passes the dsp entry's adModel to its wrapper. The wrapper is made
 * first and given the JADSplash before loadAd takes the wrapper's listener, so the wrapper already
 * holds the splash when load callbacks arrive.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;

import com.jd.ad.sdk.splash.JADSplash;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSDKManager;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.lang.ref.WeakReference;

/**
 * Loads a JAD splash ad through a JADLiteSplashADWrapper, which answers with a
 * JADLiteTemplateSplashAd once the ad is rendered.
 */
public class JADSDKManager extends BaseSDKManager {

    @Override
    public void loadLiteSplashAd(Activity activity, AdModel adModel, XmSplashAdParams params,
                                 ISplashAdLoadListener<AbstractSplashAd> listener) {
        JADLiteSplashADWrapper<AbstractSplashAd> wrapper = new JADLiteSplashADWrapper<>(adModel, listener, new WeakReference<>(activity));
        // The JADSplash takes the activity strongly, while the wrapper gets only a weak reference.
        JADSplash jadSplash = new JADSplash(activity, params.getSlotId(), params.getAdm());
        wrapper.setJadSplash(jadSplash);
        jadSplash.loadAd(wrapper.getJADSplashAdListener());
    }
}
