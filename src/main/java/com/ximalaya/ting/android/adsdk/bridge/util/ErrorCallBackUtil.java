package com.ximalaya.ting.android.adsdk.bridge.util;

import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;

public class ErrorCallBackUtil {

    public static void errorCallBack(ISplashAdLoadListener<?> listener, int code) {
        errorCallBack(listener, code, "");
    }

    /**
     * Tells a load listener, when there is one, that its load failed.
     */
    public static void errorCallBack(ISplashAdLoadListener<?> listener, int code, String msg) {
        if (listener != null) {
            listener.onLoadError(code, msg);
        }
    }
}
