/*
 * Creates the wrapper first, because the SplashAD takes the wrapper's listener when it is built,
 * then hands the SplashAD back to the wrapper and only fetches. Showing happens later, when
 * GDTLiteSplashAd's addAdToFirstView calls the wrapper.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSDKManager;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.lang.ref.WeakReference;

/**
 * Fetches a GDT splash ad through a SplashADWrapper, which answers with a GDTLiteSplashAd.
 */
public class GDTSDKManager extends BaseSDKManager {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void loadLiteSplashAd(Activity activity, AdModel adModel, XmSplashAdParams params,
                                 ISplashAdLoadListener<AbstractSplashAd> listener) {
        // The listener goes through a raw cast, hence the suppressed warnings; adModel is not
        // used.
        SplashADWrapper wrapper = new SplashADWrapper((ISplashAdLoadListener) listener, new WeakReference<>(activity));
        SplashAD splashAD = new SplashAD(params.getSlotId(), params.getAdm(), wrapper.getSplashADListener());
        wrapper.setSplashAD(splashAD);
        splashAD.fetchAdOnly();
    }
}
