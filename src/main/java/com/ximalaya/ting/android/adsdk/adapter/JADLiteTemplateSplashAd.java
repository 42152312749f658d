/*
 * Presents a loaded JAD splash wrapper as a lite splash ad. When shown, it puts an intercept frame
 * layout at the back of the container, registers its own interaction listener on the wrapper, and
 * lets the wrapper show the rendered view inside that layout. Wrapper events become behavior
 * records and base-class notifications for show, click, skip and time-over; a show error is also
 * treated as a skip. The bid price is the model's fixed price for non-RTB material, and otherwise
 * the wrapper's price divided by 100.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.adapter.base.lite.AbstractLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.ISplashAdInteractionListenerExtend;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.record.XmBehaviorRecordManager;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public class JADLiteTemplateSplashAd extends AbstractLiteSplashAd<JADLiteSplashADWrapper<?>> implements ISplashThirdSDKAdComponent {

    private SplashThirdSDKAdInterceptAdClickFrameLayout mAdClickFrameLayout;

    /**
     * Registered on the wrapper in addAdToFirstView. The wrapper posts these calls to the main
     * thread.
     */
    private final ISplashAdInteractionListenerExtend mListenerExtend = new ISplashAdInteractionListenerExtend() {

        @Override
        public void onAdShowError() {
            // A show error ends the splash the same way a skip does, but without the skip behavior
            // record.
            notifyAdSkip();
        }

        @Override
        public void onAdSkip() {
            XmBehaviorRecordManager.getInstance().splashAdSkip(getAdModel());
            notifyAdSkip();
        }

        @Override
        public void onAdShow() {
            // The exposure is recorded before listeners are notified.
            onAdShowToRecord(false, false, null);
            notifyAdShow();
        }

        @Override
        public void onAdClicked() {
            // The click is recorded with the touch positions the base class captured, then
            // listeners are notified.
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

    public JADLiteTemplateSplashAd(JADLiteSplashADWrapper<?> adData, WeakReference<Activity> activityWK) {
        super(adData, activityWK);
    }

    @Override
    public boolean suggestFinishUseTranslationZ() {
        return false;
    }

    @Override
    public double getRtbPrice() {
        AdLogger.i("------msg", " asy ------- JADTemplateSplashAd -- splashAd.getRtbPrice()");
        // The fixed price applies only when the model exists, is not mobile RTB and has a positive
        // price.
        if(getAdModel() != null && !getAdModel().isMobileRtb() && getAdModel().getPrice() > 0) {
            AdLogger.i("------msg",
                    " -------  jad 开机广告， ---- -- - 不是实时竞价物料，使用固价  - getPrice --》 " + getAdModel().getPrice());
            return getAdModel().getPrice();
        }
        // Example: a wrapper price of 1234 yields 12.34. With no wrapper it yields 0.0.
        return getPrice() / 100.0;
    }

    private int getPrice() {
        if (getAdData() != null) {
            AdLogger.i("------msg", " ------- jad 开机广告， 竞价物料，使用rtb 原始价格 - getRtbPrice --》 " + getAdData().getPrice());
            return getAdData().getPrice();
        } else {
            return 0;
        }
    }

    @Override
    protected void addAdToFirstView(ViewGroup container) {
        SplashThirdSDKAdInterceptAdClickFrameLayout layout = new SplashThirdSDKAdInterceptAdClickFrameLayout(container.getContext());
        // Index 0 puts the intercept layout behind any views already in the container.
        container.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdClickFrameLayout = layout;
        // Without ad data, the empty layout stays in place and nothing is shown.
        if (getAdData() != null) {
            getAdData().setIAdInteractionListener(mListenerExtend);
            getAdData().showAd(layout);
        }
        AdLogger.i("-------msg"," ------ jad sdk addAdToFirstView ");
    }

    @Override
    public SplashThirdSDKAdInterceptAdClickFrameLayout getInterceptLayout() {
        return mAdClickFrameLayout;
    }

    @Override
    public int getMediationType() {
        return 4;
    }

    @Override
    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener splashUnitedAdListener) {
    }
}
