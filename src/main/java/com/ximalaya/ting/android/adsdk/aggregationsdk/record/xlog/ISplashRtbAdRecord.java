package com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.List;

/**
 * Records one finished bidding round: the winner, the other answers and the entries that timed out.
 */
public interface ISplashRtbAdRecord {
    void recordRtbAd(AbstractBaseAd bestAdModel, List<AbstractBaseAd> bidFailAbstractAdList, List<AdModel> dspRequestList);
}
