package com.ximalaya.ting.android.adsdk;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * An in-house adx entry wrapped as a bid: it needs no load and bids the price its entry carries.
 */
public class ShellXmSplashAd extends AbstractBaseAd<AdModel> {

    public ShellXmSplashAd(AdModel adModel) {
        super(adModel);
        updateAdModel(adModel);
        setDspResult(1);
    }

    @Override
    public double getRtbPrice() {
        return getAdModel() != null ? getAdModel().getPrice() : -1;
    }
}
