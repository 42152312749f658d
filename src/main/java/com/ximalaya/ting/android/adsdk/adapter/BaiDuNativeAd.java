/*
 * Adapts a Baidu SDK NativeResponse to the AbstractNativeAd getters that a native ad view reads.
 * Each text getter forwards one field of the response and returns null when no response is held,
 * while getAPPStatus returns 0 and getOtherInfo an empty map in that case. setAdMark loads the
 * Baidu logo into the caller's mark view through the image source configured on XmAdSDK.
 * getProgress is fixed at 0 and isAppAd at false, whatever the response holds.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractNativeAd;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;

import java.util.HashMap;
import java.util.Map;

public class BaiDuNativeAd extends AbstractNativeAd<NativeResponse> {

    public BaiDuNativeAd(NativeResponse nativeResponse) {
        super(nativeResponse);
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public String getTitle() {
        if (getAdData() != null) {
            return getAdData().getTitle();
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (getAdData() != null) {
            return getAdData().getDesc();
        }
        return null;
    }

    @Override
    public String getCover() {
        if (getAdData() != null) {
            // The response's main image URL serves as the cover.
            return getAdData().getImageUrl();
        }
        return null;
    }

    @Override
    public void setAdMark(ImageView markView, int defaultImageSource) {
        if (getAdData() != null) {
            String baiduLogoUrl = getAdData().getBaiduLogoUrl();
            markView.setVisibility(View.VISIBLE);
            // Cleared before loading so the view never shows an earlier image while the logo
            // loads.
            markView.setImageDrawable(null);
            IImageSource imageSource = XmAdSDK.getInstance().getImageSource();
            // With no image source configured on XmAdSDK, the mark stays visible but empty.
            if (imageSource != null) {
                IImageSource.Options opts = new IImageSource.Options.Builder()
                        .defaultImageSource(defaultImageSource)
                        .build();
                // defaultImageSource reaches the image source only as the default-image option.
                imageSource.displayImage(baiduLogoUrl, markView, opts, null);
            }
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the layout.
            markView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getIcon() {
        if (getAdData() != null) {
            return getAdData().getIconUrl();
        }
        return null;
    }

    @Override
    public View getAdView(Context context, XmVideoOption videoOption) {
        if (getAdData() != null) {
            XNativeView adView = new XNativeView(context);
            return null;
        }
        return null;
    }

    @Override
    public boolean isAppAd() {
        // Returns false even when getPackageName reports an app package.
        return false;
    }

    @Nullable
    @Override
    public String getButtonText() {
        if (getAdData() != null) {
            return getAdData().getActButtonString();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if (getAdData() != null) {
            return getAdData().getAppPackage();
        }
        return null;
    }

    @Override
    public String getAppName() {
        if (getAdData() != null) {
            // The brand name is reported as the app name.
            return getAdData().getBrandName();
        }
        return null;
    }

    @Override
    public String getAppVersion() {
        if (getAdData() != null) {
            return getAdData().getAppVersion();
        }
        return null;
    }

    @Override
    public String getAppDeveloper() {
        if (getAdData() != null) {
            return getAdData().getPublisher();
        }
        return null;
    }

    @Override
    public Map<String, Object> getOtherInfo() {
        // A new map is built on every call, so callers can change it without touching the
        // response's extras.
        Map<String, Object> extraMaps = new HashMap();
        if (getAdData() != null) {
            extraMaps.putAll(getAdData().getExtras());
        }
        return extraMaps;
    }

    @Override
    public int getAPPStatus() {
        if (getAdData() != null) {
            // Download status comes straight from the response, with 0 when there is none.
            return getAdData().getDownloadStatus();
        }
        return 0;
    }

    @Override
    public void destroy() {

    }

    public void pause() {

    }

    public void resume() {

    }

    /**
     * Same value as BaiDuLiteSplashAd.getMediationType.
     */
    public int getMediationType() {
        return 5;
    }
}
