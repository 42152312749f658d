/*
 * Starts a CSJ splash load through a new TTAdNative with the slot id and ad markup of the params.
 * Success reaches the caller's listener as the ad wrapped by createSplashAd, and failure as the
 * network's code and message.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSDKManager;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.lang.ref.WeakReference;

/**
 * Loads CSJ splash ads with the slot id and ad markup of the params and answers with a
 * CSJLiteSplashAd.
 */
public class CSJSDKManager extends BaseSDKManager {

    @Override
    public void loadLiteSplashAd(Activity activity, AdModel adModel, XmSplashAdParams params,
                                 final ISplashAdLoadListener<AbstractSplashAd> listener) {
        // Weak, so an unfinished load does not keep the activity alive.
        final WeakReference<Activity> activityWR = new WeakReference<>(activity);
        new TTAdNative().loadSplashAd(params.getSlotId(), params.getAdm(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                listener.onSplashAdLoad(createSplashAd(ad, activityWR));
            }

            @Override
            public void onSplashLoadFail(int code, String msg) {
                listener.onLoadError(code, msg);
            }
        });
    }

    /**
     * Subclasses keep this load flow and choose only the wrapper; ToBidSDKManager returns a
     * ToBidLiteSplashAd here.
     */
    protected AbstractSplashAd createSplashAd(CSJSplashAd ad, WeakReference<Activity> activityWR) {
        return new CSJLiteSplashAd(ad, activityWR);
    }
}
