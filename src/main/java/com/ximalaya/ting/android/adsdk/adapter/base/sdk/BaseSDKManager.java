package com.ximalaya.ting.android.adsdk.adapter.base.sdk;

import android.app.Activity;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Loads one network's splash ad for a dsp entry and answers with the network's lite splash ad or
 * with the network's error.
 */
public abstract class BaseSDKManager {

    public abstract void loadLiteSplashAd(Activity activity, AdModel adModel, XmSplashAdParams params,
                                          ISplashAdLoadListener<AbstractSplashAd> listener);
}
