package com.ximalaya.ting.android.adsdk.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.external.XmVideoOption;

/**
 * A native ad over the network's response: the texts, images and app details the host's own view
 * shows, the ad mark, and the network's ad view.
 */
public abstract class AbstractNativeAd<T> extends AbstractBaseAd<T> {

    public AbstractNativeAd(T adData) {
        super(adData);
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getCover();

    public abstract String getIcon();

    public abstract void setAdMark(ImageView markView, int defaultImageSource);

    public abstract View getAdView(Context context, XmVideoOption videoOption);

    public abstract boolean isAppAd();

    @Nullable
    public abstract String getButtonText();

    public abstract String getPackageName();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getAppDeveloper();

    public abstract int getAPPStatus();

    public abstract int getProgress();

    public abstract void destroy();
}
