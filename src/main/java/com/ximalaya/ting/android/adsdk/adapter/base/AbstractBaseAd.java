/*
 * One bid of a round: the network's ad object (getAdData), the server entry it answers
 * (getAdModel), and what the round learns about it: dsp result, SDK callback status and message,
 * and the splash start, request start and response times.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.Map;

public abstract class AbstractBaseAd<T> implements IBaseAd {
    private final T mAdData;
    private AdModel mAdModel;
    /**
     * 1 bid in time, 3 timed out, 4 under the floor; 0 while unknown or failed.
     */
    private int mDspResult;
    private int mSdkCallBackStatus;
    private String mSdkCallbackMsg;
    private long mStartSplashTime;
    private long mStartRequestTime;
    private long mGetResponseTime;

    public AbstractBaseAd(T adData) {
        mAdData = adData;
    }

    public T getAdData() {
        return mAdData;
    }

    public AdModel getAdModel() {
        return mAdModel;
    }

    public void updateAdModel(AdModel adModel) {
        mAdModel = adModel;
    }

    /**
     * The bid in yuan; -1 when there is none.
     */
    public double getRtbPrice() {
        return -1;
    }

    public int getDspResult() {
        return mDspResult;
    }

    public void setDspResult(int dspResult) {
        mDspResult = dspResult;
    }

    public int getSdkCallBackStatus() {
        return mSdkCallBackStatus;
    }

    public void setSdkCallBackStatus(int sdkCallBackStatus) {
        mSdkCallBackStatus = sdkCallBackStatus;
    }

    public String getSdkCallbackMsg() {
        return mSdkCallbackMsg;
    }

    public void setSdkCallbackMsg(String sdkCallbackMsg) {
        mSdkCallbackMsg = sdkCallbackMsg;
    }

    public long getStartSplashTime() {
        return mStartSplashTime;
    }

    public void setStartSplashTime(long startSplashTime) {
        mStartSplashTime = startSplashTime;
    }

    public long getStartRequestTime() {
        return mStartRequestTime;
    }

    public void setStartRequestTime(long startRequestTime) {
        mStartRequestTime = startRequestTime;
    }

    public long getGetResponseTime() {
        return mGetResponseTime;
    }

    public void setGetResponseTime(long getResponseTime) {
        mGetResponseTime = getResponseTime;
    }

    /**
     * From the start of the splash round to this answer; -1 before it has answered.
     */
    public long getSplashTimeCost() {
        return mGetResponseTime > 0 && mStartSplashTime > 0 ? mGetResponseTime - mStartSplashTime : -1;
    }

    /**
     * From the start of the splash round to the start of this ad's request.
     */
    public long getPreSplashTimeCost() {
        return mStartRequestTime > 0 && mStartSplashTime > 0 ? mStartRequestTime - mStartSplashTime : -1;
    }

    /**
     * This SDK keeps no cached, fallback or merged ads, so a bid is never one of them.
     */
    public boolean isCacheAdToSort() {
        return false;
    }

    public boolean isDspFallBack() {
        return false;
    }

    public boolean isConfigMergeAd() {
        return false;
    }

    @Override
    public Map<String, Object> getOtherInfo() {
        return null;
    }
}
