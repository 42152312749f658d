package com.ximalaya.ting.android.adsdk.bridge.model;

/**
 * Where a click went down and came up on the ad, in the ad view's coordinates.
 */
public class AdDownUpPositionModel {
    private final float downX;
    private final float downY;
    private final float upX;
    private final float upY;

    public AdDownUpPositionModel(float downX, float downY, float upX, float upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }

    @Override
    public String toString() {
        return "down=" + downX + "," + downY + ", up=" + upX + "," + upY;
    }
}
