package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.external.IBaseAd;

/**
 * Hears the ad a round chose, or null when nothing can be shown.
 */
public interface IWaterfallLoadCallback {
    void loadAdBack(@Nullable IBaseAd ad);
}
