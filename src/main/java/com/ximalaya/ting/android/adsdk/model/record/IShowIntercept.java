package com.ximalaya.ting.android.adsdk.model.record;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;

/**
 * Lets the caller of a show record adjust the report before it is written.
 */
public interface IShowIntercept {
    void intercept(SDKAdReportModel.Builder builder);
}
