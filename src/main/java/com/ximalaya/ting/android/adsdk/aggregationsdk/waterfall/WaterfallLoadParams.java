package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

/**
 * The host's settings for one round: how long the dsp entries may take, in ms (0 for the default).
 */
public class WaterfallLoadParams {
    private final int requestTimeMs;

    public WaterfallLoadParams(int requestTimeMs) {
        this.requestTimeMs = requestTimeMs;
    }

    public int getRequestTimeMs() {
        return requestTimeMs;
    }
}
