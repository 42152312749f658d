/*
 * Shows a loaded GDT splash ad, held by its SplashADWrapper, as a lite splash ad. addAdToFirstView
 * puts a click-intercepting frame layout under the container's other children, registers the
 * interaction listener on the wrapper, lets the wrapper show the SDK ad inside that layout and
 * starts the base countdown. Wrapper events become behavior records and base notices.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.adapter.base.lite.AbstractLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.ISplashAdInteractionListenerExtend;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public class GDTLiteSplashAd extends AbstractLiteSplashAd<SplashADWrapper> implements ISplashThirdSDKAdComponent {

    private SplashThirdSDKAdInterceptAdClickFrameLayout mAdClickFrameLayout;

    private final ISplashAdInteractionListenerExtend mListenerExtend = new ISplashAdInteractionListenerExtend() {
        @Override
        public void onAdShowError() {
            notifyAdSkip();
        }

        @Override
        public void onAdSkip() {
            notifyAdSkip();
        }

        @Override
        public void onAdShow() {
            onAdShowToRecord(false, false, null);
            notifyAdShow();
        }

        @Override
        public void onAdClicked() {
            onAdClickToRecord(getAdDownUpPositionModel(), null, false);
            notifyAdClicked();
        }

        @Override
        public void onAdTimeOver() {
            notifyAdTimeOver();
        }

        @Override
        public void onCountDownStartForGDT() {
        }
    };

    public GDTLiteSplashAd(SplashADWrapper adData, WeakReference<Activity> activityWR) {
        super(adData, activityWR);
    }

    @Override
    protected void addAdToFirstView(ViewGroup adContainer) {
        SplashThirdSDKAdInterceptAdClickFrameLayout frameLayout = new SplashThirdSDKAdInterceptAdClickFrameLayout(adContainer.getContext());
        adContainer.addView(frameLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdClickFrameLayout = frameLayout;
        if (getAdData() != null) {
            getAdData().setAdInteractionListener(mListenerExtend);
            getAdData().showAd(frameLayout);
            startShowCountDown();
            onRealShow(null);
        }
    }

    @Override
    public SplashThirdSDKAdInterceptAdClickFrameLayout getInterceptLayout() {
        return mAdClickFrameLayout;
    }

    /**
     * The model's fixed price for non-RTB material, otherwise the SDK's eCPM in fen divided by 100.
     */
    @Override
    public double getRtbPrice() {
        if (getAdModel() != null && !getAdModel().isMobileRtb() && getAdModel().getPrice() > 0) {
            return getAdModel().getPrice();
        }
        return getAdData() != null ? getAdData().getRtbPrice() / 100.0 : -1;
    }

    @Override
    public boolean suggestFinishUseTranslationZ() {
        return false;
    }

    @Override
    public int getMediationType() {
        return 1;
    }

    @Override
    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener listener) {
    }
}
