/*
 * Builds a Baidu SplashAd from the slot id and ad markup of the params, attaches a load listener
 * and starts the load, holding the activity only weakly. Only the loaded and failed callbacks
 * reach the caller's listener, so a load that calls neither never answers.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSDKManager;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.lang.ref.WeakReference;

/**
 * Loads a Baidu splash ad and answers with a BaiDuLiteSplashAd; BaiDuLiteSplashAd sets its own
 * listener when it shows.
 */
public class BaiDuSDKManager extends BaseSDKManager {
    /**
     * Baidu tells a failed load by message only.
     */
    private static final int LOAD_ERROR_CODE = -1;

    @Override
    public void loadLiteSplashAd(Activity activity, AdModel adModel, XmSplashAdParams params,
                                 final ISplashAdLoadListener<AbstractSplashAd> listener) {
        // Held weakly so a pending load does not keep the activity alive; the splash ad built on
        // success gets this same reference.
        final WeakReference<Activity> activityWR = new WeakReference<>(activity);
        final SplashAd splashAd = new SplashAd(params.getSlotId(), params.getAdm());
        // Set before load() at the end, so callbacks from the load have a listener to reach.
        splashAd.setListener(new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                listener.onSplashAdLoad(new BaiDuLiteSplashAd(splashAd, activityWR));
            }

            @Override
            public void onAdFailed(String msg) {
                listener.onLoadError(LOAD_ERROR_CODE, msg);
            }

            // The remaining callbacks stay empty: while loading, only success and failure are
            // passed on.
            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClick() {
            }
        });
        splashAd.load();
    }
}
