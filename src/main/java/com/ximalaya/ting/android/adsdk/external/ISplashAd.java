package com.ximalaya.ting.android.adsdk.external;

import android.view.ViewGroup;

/**
 * A splash ad the host can show in its own container.
 */
public interface ISplashAd extends IBaseAd {

    /**
     * Shows the ad in the container; the listener hears show, click, skip and time over.
     */
    void showSplashAd(ViewGroup container, ISplashAdInteractionListener listener);

    int getMediationType();

    boolean suggestFinishUseTranslationZ();

    void setSplashUnitedAdListener(IUnitedAdListener listener);

    interface ISplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }

    /**
     * Hears the joint animation of a united splash ad; lite ads take none.
     */
    interface IUnitedAdListener {
    }
}
