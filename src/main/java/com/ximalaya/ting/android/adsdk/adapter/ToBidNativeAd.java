/*
 * Adapts a TTFeedAd to the AbstractNativeAd contract without reading anything from it. The
 * constructor hands the feed ad to the superclass, and each getter returns a fixed value: empty
 * strings for text and image fields, false for isAppAd, 0 for mediation type, app status and
 * progress, an empty map for extra info and null for the ad view. setAdMark, destroy, resume and
 * pause do nothing.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractNativeAd;
import com.ximalaya.ting.android.adsdk.external.XmVideoOption;

import java.util.Collections;
import java.util.Map;

public class ToBidNativeAd extends AbstractNativeAd<TTFeedAd> {
    public ToBidNativeAd(TTFeedAd mDomainObject) {
        super(mDomainObject);
    }

    @Override
    public void setAdMark(ImageView adMarkIv, int cornerRadius) {

    }

    public int getMediationType() {
        return 0;
    }

    @Override
    public String getCover() {
        return "";
    }



    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Nullable
    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public int getAPPStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public Map<String, Object> getOtherInfo() {
        // Collections.emptyMap() is immutable, so a caller that tries to add entries to the
        // returned map gets an UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppDeveloper() {
        return "";
    }

    @Override
    public String getIcon() {
        return "";
    }

    @Override
    public void destroy() {

    }

    public void resume() {

    }

    public void pause() {

    }

    @Override
    public View getAdView(Context context, XmVideoOption xmVideoOption) {
        // Callers get no view to attach for this ad, whatever context and video option they pass.
        return null;
    }
}
