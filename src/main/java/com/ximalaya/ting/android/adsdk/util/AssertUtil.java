package com.ximalaya.ting.android.adsdk.util;

import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;

/**
 * Checks that hold in a correct SDK: a broken one throws in debug and is logged otherwise.
 */
public class AssertUtil {

    /**
     * Fails when the object is null.
     */
    public static void isNull(Object object, String msg) {
        if (object == null) {
            throwException(msg);
        }
    }

    public static void throwException(String msg) {
        if (XmAdSDK.getInstance().isDebug()) {
            throw new IllegalStateException(msg);
        }
        AdLogger.log("assert failed: " + msg);
    }
}
