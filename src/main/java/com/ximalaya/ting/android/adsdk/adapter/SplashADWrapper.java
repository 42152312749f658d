/*
 * Wraps one GDT SplashAD request. The constructor records the start time and the caller's load
 * listener. The SDK reports into the shared mSplashADListener, which turns its events into one of
 * two things: a single load outcome for mRequestListener (a GDTLiteSplashAd built from this
 * wrapper, or an error), or show-time events for mAdInteractionListener. Once setSplashAD has
 * stored the SDK ad, showAd, the win and loss notifications and getRtbPrice act on it; before that
 * each does nothing or returns -1. Loss reasons are derived from the competing ad's AdModel and
 * sent as small numeric codes.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.ISplashAdInteractionListenerExtend;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SDKTypeManager;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AdUtil;
import com.ximalaya.ting.android.adsdk.bridge.util.ErrorCallBackUtil;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.util.AdTypeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashADWrapper {
    /**
     * Set in the constructor; onADLoaded subtracts it from the current time to log how long the
     * request took.
     */
    private long curTime;
    /**
     * Held weakly and passed into the GDTLiteSplashAd created on a successful load.
     */
    private WeakReference<Activity> mActivityWK;

    /**
     * Loss codes for sendLossNotification; getGdtLossReason picks one from the competing ad's
     * AdModel and sends it as a decimal string such as "3".
     */
    private final static int IBIDDING_LOSS_TO_GDT_NO_BIDDING = 1;
    private final static int IBidding_LOSS_TO_OTHER_THIRD_AD = 2;
    private final static int IBidding_LOSS_TO_ADX = 3;
    private final static int IBIDDING_LOSS_TO_GDT_BIDDING_AD = 4;


    /**
     * Set to null once a load result is delivered, a load error is posted or the ad is dismissed,
     * so onADLoaded does not hand out a second ad.
     */
    private ISplashAdLoadListener<GDTLiteSplashAd> mRequestListener;
    /**
     * Dereferenced without a null check in the show-time callbacks, so it must be set before the
     * SDK presents, ticks, is clicked, is dismissed or fails after loading.
     */
    private ISplashAdInteractionListenerExtend mAdInteractionListener;
    private SplashAD mSplashAD;

    /**
     * Starts the clock that onADLoaded uses for the request-duration log.
     */
    public SplashADWrapper(ISplashAdLoadListener<GDTLiteSplashAd> requestListener, WeakReference<Activity> activity) {
        curTime = System.currentTimeMillis();
        mRequestListener = requestListener;
        this.mActivityWK = activity;
    }

    public void setAdInteractionListener(ISplashAdInteractionListenerExtend adInteractionListener) {
        this.mAdInteractionListener = adInteractionListener;
    }

    public SplashADListener getSplashADListener() {
        return mSplashADListener;
    }

    /**
     * Does nothing until setSplashAD has supplied the SDK ad.
     */
    public void showAd(ViewGroup viewGroup) {
        if (mSplashAD != null) {
            mSplashAD.showAd(viewGroup);
        }
    }

    /**
     * One listener instance per wrapper; its two flags remember whether the request has already
     * failed or succeeded, and that decides how later callbacks are routed.
     */
    private final SplashADListener mSplashADListener = new SplashADListener() {

        // isErrored blocks a late onADLoaded after a failure; isLoaded tells onNoAD whether an
        // error is a load failure or a show failure. Neither flag is ever reset.
        boolean isErrored = false;
        boolean isLoaded = false;

        @Override
        public void onADDismissed() {
            AdLogger.e("--------msg_gdt", " -------------- gdt listener  onADDismissed ： ");
            // Dismissal is reported as onAdTimeOver, and the request listener is dropped so that
            // no load result follows it.
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    mAdInteractionListener.onAdTimeOver();
                }
            });
            mRequestListener = null;
        }

        @Override
        public void onNoAD(final AdError adError) {
            AdLogger.e("--------msg_gdt", " -------------- gdt listener onNoAD  adError ： " + adError.getErrorCode() + adError.getErrorMsg());
            isErrored = true;

            // Example: if onADLoaded ran first, isLoaded is true and the error is a show failure
            // for mAdInteractionListener; if onNoAD comes first, the error goes to the request
            // listener, and the isErrored flag set above makes a later onADLoaded return early.
            if (isLoaded) {
                AdLogger.e("--------msg_gdt", " -------------- gdt listener onNoAD  adError ： 已经返回了广告,在展示广告的时候出现错误 ----  ");
                AdLogger.log("AdSDKManager : GDT 展示失败了 = " + ((adError != null) ? (adError.getErrorCode() + "  " + adError.getErrorMsg()) : "广告展示失败"));

                // Error code 4009 after a load is only logged; no onAdShowError is posted for it.
                if (adError != null && adError.getErrorCode() == 4009) return;

                AdLogger.e("--------msg_gdt", " -------------- gdt listener onNoAD  adError ： AdUtil.postOnMainAuto( ----  ");
                AdUtil.postOnMainAuto(new Runnable() {
                    @Override
                    public void run() {
                        mAdInteractionListener.onAdShowError();
                    }
                });
            } else {
                AdLogger.log("AdSDKManager : loadGdtScreen onNoAD = " + ((adError != null) ? (adError.getErrorCode() + "  " + adError.getErrorMsg()) : "没有返回广告"));
                AdLogger.e("--------msg_gdt", " -------------- gdt listener onNoAD  adError ： mRequestListener " + mRequestListener);
                AdUtil.postOnMainAuto(new Runnable() {
                    @Override
                    public void run() {
                        // Without an AdError object, the request listener gets code 10006 and no
                        // message.
                        if (adError != null) {
                            ErrorCallBackUtil.errorCallBack(mRequestListener, adError.getErrorCode(), adError.getErrorMsg());
                        } else {
                            ErrorCallBackUtil.errorCallBack(mRequestListener, 10006);
                        }
                        // Cleared inside the posted runnable after the callback, so the error is
                        // delivered before the reference is dropped.
                        mRequestListener = null;
                    }
                });
            }
        }

        @Override
        public void onADPresent() {
            AdLogger.e("--------msg_gdt", " -------------- gdt listener  onADPresent ： ");
            AdLogger.log("AdSDKManager : loadGdtScreen 展示成功 ");
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    mAdInteractionListener.onAdShow();
                }
            });

        }

        @Override
        public void onADClicked() {
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    mAdInteractionListener.onAdClicked();
                }
            });

        }

        @Override
        public void onADTick(long millisUntilFinished) {
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    // Each tick is forwarded as onCountDownStartForGDT; millisUntilFinished is not
                    // passed on.
                    mAdInteractionListener.onCountDownStartForGDT();
                }
            });
        }

        @Override
        public void onADExposure() {

            // Exposure is only logged; no listener is called.
            AdLogger.log("AdSDKManager : loadGdtScreen 广点通展示满足上报计费 ");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            AdLogger.log("AdSDKManager : loadGdtScreen 请求成功        请求耗时" + (System.currentTimeMillis() - curTime));
            // A load that arrives after onNoAD is ignored, and isLoaded stays false.
            if (isErrored) return;
            isLoaded = true;
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    // The null check makes delivery one-shot: after a delivered load, a posted
                    // load error or a dismissal, the reference is null and nothing is sent.
                    if (mRequestListener != null) {
                        // The ad handed out is constructed from this wrapper and the weak activity
                        // reference.
                        mRequestListener.onSplashAdLoad(new GDTLiteSplashAd(SplashADWrapper.this, mActivityWK));
                        mRequestListener = null;
                    }
                }
            });
        }
    };

    /**
     * Must be called before showAd, the win and loss notifications and getRtbPrice can reach the
     * SDK ad.
     */
    public void setSplashAD(SplashAD mSplashAD) {
        this.mSplashAD = mSplashAD;
    }

    public void sendWinNotification(double ecpm) {
        if (mSplashAD != null) {
            Map<String, Object> map = new HashMap<>();
            // The price is sent as a string in Java's double formatting, e.g. 12.5 becomes "12.5"
            // and 12 becomes "12.0".
            map.put("expectCostPrice", ecpm + "");
            mSplashAD.sendWinNotification(map);
        }
    }

    public void sendLossNotification(AbstractBaseAd winningAd) {
        // Skipped when either the SDK ad or the competing ad is missing.
        if (mSplashAD != null && winningAd != null) {
            String reason = getGdtLossReason(winningAd);
            Map<String, Object> map = new HashMap<>();
            map.put("lossReason", reason);
            // adnId carries the same code as lossReason, e.g. "4" for both when the competitor is
            // a type-4 mobile-RTB ad.
            map.put("adnId", reason);
            mSplashAD.sendLossNotification(map);
        }
    }

    private String getGdtLossReason(AbstractBaseAd winningAd) {
        String errorCode = "";
        AdModel adModel = winningAd.getAdModel();
        // With no AdModel, the competitor is treated like type 0, a loss to ADX, code "3".
        if (adModel == null) {
            errorCode = IBidding_LOSS_TO_ADX + "";
            return errorCode;
        }
        int bidding = adModel.getAdtype();
        // ad type 0 counts as a loss to ADX, 4 as a loss to another GDT ad, anything else to another third-party ad
        switch (bidding) {
            case AdTypeUtil.ADTYPE_XM:
                errorCode = IBidding_LOSS_TO_ADX + "";
                break;
            case SDKTypeManager.ADTYPE_GDT:
                // Type 4 is split by isMobileRtb: true gives "4" and false gives "1".
                if (adModel.isMobileRtb()) {
                    errorCode = IBIDDING_LOSS_TO_GDT_BIDDING_AD + "";
                } else {
                    errorCode = IBIDDING_LOSS_TO_GDT_NO_BIDDING + "";
                }
                break;
            default:
                errorCode = IBidding_LOSS_TO_OTHER_THIRD_AD + "";
                break;
        }
        return errorCode;
    }

    public int getRtbPrice() {
        // Returns the SDK's getECPM value as is; -1 marks that no SplashAD was set.
        if (mSplashAD != null) {
            return mSplashAD.getECPM();
        }
        AdLogger.e("------msg_rtb", "SplashADWrapper 获取 GDT 实时竞价价格  --- 没有获取到结果 实时价格为 -1");
        return -1;
    }
}
