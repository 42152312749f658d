package com.ximalaya.ting.android.adsdk.splash;

import android.graphics.Bitmap;

/**
 * Where an in-house splash ad's material came from, and its ad mark image when one was loaded.
 */
public class SplashSourceResult {
    private final boolean fromLocal;
    private final boolean hasDownload;
    public Bitmap mAdMarkBitmap;

    public SplashSourceResult(boolean fromLocal, boolean hasDownload, Bitmap adMarkBitmap) {
        this.fromLocal = fromLocal;
        this.hasDownload = hasDownload;
        this.mAdMarkBitmap = adMarkBitmap;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }
}
