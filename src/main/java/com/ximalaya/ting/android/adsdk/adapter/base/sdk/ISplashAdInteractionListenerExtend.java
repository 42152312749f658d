package com.ximalaya.ting.android.adsdk.adapter.base.sdk;

import com.ximalaya.ting.android.adsdk.external.ISplashAd;

/**
 * What a network's splash wrapper tells its lite splash ad while showing: the host's events plus
 * a show error and the start of the network's own countdown.
 */
public interface ISplashAdInteractionListenerExtend extends ISplashAd.ISplashAdInteractionListener {
    void onAdShowError();

    void onCountDownStartForGDT();
}
