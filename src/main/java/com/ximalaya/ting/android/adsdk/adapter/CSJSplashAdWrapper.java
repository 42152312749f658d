/*
 * Wraps a CSJ SDK CSJSplashAd for the splash flow built on AbstractSplashAd, with the same steps
 * as CSJLiteSplashAd. The ad is drawn into a click-intercepting frame layout added under the
 * container's other children, with the SDK skip button hidden and the base countdown started after
 * the view is shown. SDK show and click callbacks are recorded first and then passed to the base
 * notifiers. getRtbPrice picks a fixed or bid price, and release clears the SDK listener after
 * base cleanup.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public class CSJSplashAdWrapper extends AbstractSplashAd<CSJSplashAd> implements ISplashThirdSDKAdComponent{

    private ViewGroup mAdContainer;
    private SplashThirdSDKAdInterceptAdClickFrameLayout mAdClickFrameLayout;

    /**
     * onSplashAdClose is empty, so closing through the SDK triggers no skip notification here.
     */
    private final CSJSplashAd.SplashAdListener mInteractionListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            onAdShowToRecord(false, false, null);
            notifyAdShow();
            AdLogger.i("--------msg", " ----- getAdModel().getJumpModeType() == " + getAdModel().getJumpModeType());
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            onAdClickToRecord(getAdDownUpPositionModel(), null, false);
            notifyAdClicked();
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {

        }

    };

    public CSJSplashAdWrapper(CSJSplashAd ad, WeakReference<Activity> activityRef) {
        super(ad, activityRef);
    }

    @Override
    protected void addAdToFirstView(ViewGroup adContainer) {
        SplashThirdSDKAdInterceptAdClickFrameLayout frameLayout = new SplashThirdSDKAdInterceptAdClickFrameLayout(adContainer.getContext());
        // The same frame layout is kept as both the render target and the intercept layout.
        mAdContainer = frameLayout;
        // Index 0 places it beneath the container's existing children, filling the container.
        adContainer.addView(frameLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdClickFrameLayout = frameLayout;
        CSJSplashAd csjSplashAd = getAdData();
        if (csjSplashAd != null) {
            // The listener is attached before showSplashView so the show callback reaches it; the
            // SDK skip button is hidden first.
            csjSplashAd.hideSkipButton();
            csjSplashAd.setSplashAdListener(mInteractionListener);
            csjSplashAd.showSplashView(mAdContainer);
            // Runs only when ad data exists; with none, the empty layout stays and no real show is
            // reported.
            startShowCountDown();
            onRealShow(null);
        }
    }

    @Override
    public SplashThirdSDKAdInterceptAdClickFrameLayout getInterceptLayout() {
        return mAdClickFrameLayout;
    }

    @Override
    public void release() {
        super.release();
        CSJSplashAd csjSplashAd = getAdData();
        if (csjSplashAd != null) {
            // Clearing the listener stops SDK callbacks from reaching this wrapper once it is
            // released.
            csjSplashAd.setSplashAdListener(null);
        }
    }

    @Override
    public double getRtbPrice() {
        try {
            // A non-RTB ad with a positive configured price returns that price undivided.
            if (getAdModel() != null && getAdModel().isMobileRtb() == false && getAdModel().getPrice() > 0) {
                AdLogger.i("------msg_rtb", " ------- csj 开机广告， 不是实时竞价物料，使用固价 0000 - getPrice --》 " + getAdModel().getPrice());
                return getAdModel().getPrice();
            }

            String rawPrice = "-1";
            if (getAdData() != null && getAdData() instanceof CSJSplashAd) {
                CSJSplashAd splashAd = (CSJSplashAd) getAdData();
                // A missing "price" entry becomes "null", which fails to parse and yields -1; a
                // price of 800 gives 8.0 after the division by 100.
                rawPrice = "" + String.valueOf(splashAd.getMediaExtraInfo().get("price"));
            }
            return Double.parseDouble(rawPrice) / 100;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isUnitedAd() {
        // Reports this ad as not united, matching the empty setSplashUnitedAdListener.
        return false;
    }

    public boolean suggestFinishUseTranslationZ() {
        return false;
    }

    public int getMediationType() {
        // Same value as CSJLiteSplashAd.getMediationType.
        return 2;
    }

    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener adListener) {

    }
}
