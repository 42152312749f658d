/*
 * Wraps a CSJ SDK CSJSplashAd as a lite splash ad for the host's splash flow. addAdToFirstView
 * puts a click-intercepting frame layout under the container's other children, hides the SDK's own
 * skip button, attaches the listener, renders the ad into that layout and starts the base class's
 * countdown. SDK show and click callbacks become the base class's record-then-notify calls.
 * getRtbPrice reports the bidding price, and release detaches the listener after the base class
 * has cleaned up.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.lite.AbstractLiteSplashAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public class CSJLiteSplashAd extends AbstractLiteSplashAd<CSJSplashAd> implements ISplashThirdSDKAdComponent {

    private ViewGroup mAdContainer;
    private SplashThirdSDKAdInterceptAdClickFrameLayout mAdClickFrameLayout;

    /**
     * onSplashAdClose is empty, so no skip is notified from the SDK side.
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

    public CSJLiteSplashAd(CSJSplashAd ad, WeakReference<Activity> activityRef) {
        super(ad, activityRef);
    }

    @Override
    protected void addAdToFirstView(ViewGroup adContainer) {
        SplashThirdSDKAdInterceptAdClickFrameLayout frameLayout = new SplashThirdSDKAdInterceptAdClickFrameLayout(adContainer.getContext());
        // The ad renders inside the intercept layout rather than the outer container, so the
        // layout wraps the SDK's view.
        mAdContainer = frameLayout;
        adContainer.addView(frameLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdClickFrameLayout = frameLayout;
        CSJSplashAd csjSplashAd = getAdData();
        if (csjSplashAd != null) {
            // The SDK's skip button is hidden, and the listener is attached before showSplashView
            // so the show callback reaches it.
            csjSplashAd.hideSkipButton();
            csjSplashAd.setSplashAdListener(mInteractionListener);
            csjSplashAd.showSplashView(mAdContainer);
            // The countdown and onRealShow run only when ad data exists; otherwise the empty
            // intercept layout stays added.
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
            // Detaching the listener keeps later SDK callbacks from recording or notifying on the
            // released wrapper.
            csjSplashAd.setSplashAdListener(null);
        }
    }

    @Override
    public double getRtbPrice() {
        try {
            // A non-RTB ad with a positive configured price returns it without the division by
            // 100.
            if (getAdModel() != null && getAdModel().isMobileRtb() == false && getAdModel().getPrice() > 0) {
                AdLogger.i("------msg_rtb", " ------- csj 开机广告， 不是实时竞价物料，使用固价 0000 - getPrice --》 " + getAdModel().getPrice());
                return getAdModel().getPrice();
            }

            String rawPrice = "-1";
            if (getAdData() != null && getAdData() instanceof CSJSplashAd) {
                CSJSplashAd splashAd = getAdData();
                // String.valueOf turns a missing "price" entry into "null", which parseDouble
                // rejects, so -1 is returned; a price of 1200 gives 12.0.
                rawPrice = "" + String.valueOf(splashAd.getMediaExtraInfo().get("price"));
            }
            return Double.parseDouble(rawPrice) / 100;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean suggestFinishUseTranslationZ() {
        return false;
    }

    public int getMediationType() {
        return 2;
    }

    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener adListener) {

    }

}
