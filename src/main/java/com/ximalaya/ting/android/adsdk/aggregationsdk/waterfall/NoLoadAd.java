package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * The answer of a dsp entry that brought no ad: it keeps the entry, the dsp result and the
 * status, never bids and always ranks after loaded ads.
 */
public class NoLoadAd extends AbstractBaseAd<Object> {

    public NoLoadAd(Object adData, AdModel adModel) {
        this(adData, adModel, 0);
    }

    public NoLoadAd(Object adData, AdModel adModel, int dspResult) {
        super(adData);
        updateAdModel(adModel);
        setDspResult(dspResult);
    }
}
