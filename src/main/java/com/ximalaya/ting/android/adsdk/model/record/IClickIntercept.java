package com.ximalaya.ting.android.adsdk.model.record;

import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;

/**
 * Lets the caller of a click record adjust the report before it is written.
 */
public interface IClickIntercept {
    void intercept(SDKAdReportModel.Builder builder);
}
