/*
 * The SDK a host app starts once, from its Application, before any round. init keeps the app
 * context and the host's settings, and creates and registers what the rounds go through: the
 * record delegates and one SDK manager per network.
 */
package com.ximalaya.ting.android.adsdk;

import android.content.Context;

import com.ximalaya.ting.android.adsdk.adapter.BaiDuSDKManager;
import com.ximalaya.ting.android.adsdk.adapter.CSJSDKManager;
import com.ximalaya.ting.android.adsdk.adapter.GDTSDKManager;
import com.ximalaya.ting.android.adsdk.adapter.JADSDKManager;
import com.ximalaya.ting.android.adsdk.adapter.ToBidSDKManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.AdapterUtil;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SDKTypeManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.JadSdkStatusRecord;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog.CommonRtbAdRecord;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog.SplashRtbAdRecord;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog.XmCommonRtbAdRecordManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog.XmSplashRtbAdRecordManager;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;

public class XmAdSDK {
    private static final XmAdSDK INSTANCE = new XmAdSDK();
    private static Context sContext;

    private boolean mDebug;
    private IImageSource mImageSource;
    private String mSdkJarVersion;

    public static XmAdSDK getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * @param imageSource   the host's image loader; null when the host gives none
     * @param sdkJarVersion the version of the SDK jar the host ships, sent with the records
     */
    public void init(Context context, boolean debug, IImageSource imageSource, String sdkJarVersion) {
        sContext = context.getApplicationContext();
        mDebug = debug;
        AdLogger.isDebug = debug;
        mImageSource = imageSource;
        mSdkJarVersion = sdkJarVersion;

        XmSplashRtbAdRecordManager.getInstance().init(new SplashRtbAdRecord());
        XmCommonRtbAdRecordManager.getInstance().init(new CommonRtbAdRecord());
        JadRecordManager.init(new JadSdkStatusRecord());

        AdapterUtil.registerSDKManager(SDKTypeManager.SDK_TYPE_CSJ, new CSJSDKManager());
        AdapterUtil.registerSDKManager(SDKTypeManager.SDK_TYPE_GDT, new GDTSDKManager());
        AdapterUtil.registerSDKManager(SDKTypeManager.SDK_TYPE_JAD, new JADSDKManager());
        AdapterUtil.registerSDKManager(SDKTypeManager.SDK_TYPE_BAIDU, new BaiDuSDKManager());
        AdapterUtil.registerSDKManager(SDKTypeManager.SDK_TYPE_TOBID, new ToBidSDKManager());
    }

    public boolean isDebug() {
        return mDebug;
    }

    public IImageSource getImageSource() {
        return mImageSource;
    }

    public String getSDKJarVersion() {
        return mSdkJarVersion;
    }
}
