/*
 * Wraps a Baidu SDK SplashAd as a lite splash ad for the host's splash flow. addAdToFirstView adds
 * a click-intercepting frame layout under the container's other children, attaches the interaction
 * listener, then has the Baidu ad draw itself into the container. The listener turns Baidu
 * callbacks into the base class's record-and-notify calls: a presentation records and announces a
 * show, and a click records and announces a click. A render failure, a dismissal or a landing-page
 * close each end the ad through notifyAdSkip. getRtbPrice reports the price used for bidding, and
 * release destroys the Baidu ad after the base class has run its own cleanup.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.ximalaya.ting.android.adsdk.adapter.base.lite.AbstractLiteSplashAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.record.XmBehaviorRecordManager;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public class BaiDuLiteSplashAd extends AbstractLiteSplashAd<SplashAd> implements ISplashThirdSDKAdComponent {

    private SplashThirdSDKAdInterceptAdClickFrameLayout mAdClickFrameLayout;

    /**
     * One listener instance serves this wrapper; addAdToFirstView attaches it before show, so
     * callbacks fired during show reach it.
     */
    SplashInteractionListener mSplashInteractionListener = new SplashInteractionListener() {
        @Override
        public void onAdCacheSuccess() {
        }

        @Override
        public void onAdCacheFailed() {
        }

        @Override
        public void onAdFailed(String msg) {
            AdLogger.i("-------msg", " ------ baidu sdk loadSplashAd render failed : " + msg);
            notifyAdSkip();
        }

        @Override
        public void onLpClosed() {
            notifyAdSkip();
        }

        @Override
        public void onAdPresent() {
            // The show is recorded before listeners are notified, so the record exists by the time
            // they react.
            onAdShowToRecord(false, false, null);
            notifyAdShow();
        }

        @Override
        public void onAdDismissed() {
            notifyAdSkip();
        }

        @Override
        public void onAdSkip() {
            XmBehaviorRecordManager.getInstance().splashAdSkip(getAdModel());
        }

        @Override
        public void onADLoaded() {
        }

        @Override
        public void onAdExposed() {
        }

        @Override
        public void onAdClick() {
            onAdClickToRecord(getAdDownUpPositionModel(), null, false);
            notifyAdClicked();
        }
    };

    public BaiDuLiteSplashAd(SplashAd ad, WeakReference<Activity> activityRef) {
        super(ad, activityRef);
    }

    @Override
    protected void addAdToFirstView(ViewGroup adContainer) {
        SplashThirdSDKAdInterceptAdClickFrameLayout frameLayout = new SplashThirdSDKAdInterceptAdClickFrameLayout(adContainer.getContext());
        // Index 0 puts the full-size intercept layout beneath the container's existing children.
        adContainer.addView(frameLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdClickFrameLayout = frameLayout;
        SplashAd splashAd = getAdData();
        if (splashAd != null) {
            splashAd.setListener(mSplashInteractionListener);
            // Baidu draws into the outer container, not the intercept layout, which is only kept
            // for getInterceptLayout; with no ad data the empty layout stays added and onRealShow
            // is not called.
            splashAd.show(adContainer);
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
        if (getAdData() != null) {
            getAdData().destroy();
        }
    }

    @Override
    public double getRtbPrice() {
        try {
            // A non-RTB ad with a positive configured price returns that price as is, skipping the
            // division by 100 below.
            if (getAdModel() != null && getAdModel().isMobileRtb() == false && getAdModel().getPrice() > 0) {
                AdLogger.i("------msg_rtb", " ------- baidu 开机广告， 不是实时竞价物料，使用固价 0000 - getPrice --》 " + getAdModel().getPrice());
                return getAdModel().getPrice();
            }
            String rawPrice = "-1";
            if (getAdData() != null) {
                if (getAdData() instanceof SplashAd) {
                    SplashAd splashAd = ((SplashAd) getAdData());
                    String ecpmLevel = splashAd.getECPMLevel();
                    if (!TextUtils.isEmpty(ecpmLevel)) {
                        AdLogger.e("------msg_rtb_async_splash", "BaiduSplashADWrapper 获取 baidu 实时竞价价格  ---实时价格为 -----===" + ecpmLevel);
                        rawPrice = ecpmLevel;
                    }
                }
            }
            AdLogger.i("------msg_rtb", " ------- baidu 开机广告， 实时竞价价格 --》 " + rawPrice);
            // An ECPM level of "350" gives 3.5, an empty level leaves "-1" and gives -0.01, and a
            // non-numeric level throws and falls through to the -1 below.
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
        return 5;
    }

    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener adListener) {

    }
}
