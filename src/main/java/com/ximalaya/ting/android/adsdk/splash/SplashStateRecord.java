package com.ximalaya.ting.android.adsdk.splash;

/**
 * How one splash ad is being shown: its show style, its order among the app's starts (negative
 * when unknown), and how far the user flipped it.
 */
public class SplashStateRecord {
    private final int showStyle;
    private final int bootUpOrder;
    private int maxFlipDistance;

    public SplashStateRecord(int showStyle, int bootUpOrder) {
        this.showStyle = showStyle;
        this.bootUpOrder = bootUpOrder;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public int getBootUpOrder() {
        return bootUpOrder;
    }

    public void setMaxFlipDistance(int maxFlipDistance) {
        this.maxFlipDistance = maxFlipDistance;
    }
}
