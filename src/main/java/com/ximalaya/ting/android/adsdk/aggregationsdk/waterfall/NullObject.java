package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

/**
 * Stands as the ad data of a NoLoadAd, which has no network ad behind it.
 */
public final class NullObject {
    public static final NullObject NULL_OBJECT = new NullObject();

    private NullObject() {
    }
}
