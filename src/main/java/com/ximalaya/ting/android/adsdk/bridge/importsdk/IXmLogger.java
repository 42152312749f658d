package com.ximalaya.ting.android.adsdk.bridge.importsdk;

/**
 * One trace record being built: its fields, and the content it is written out with.
 */
public interface IXmLogger {
    void put(String key, String value);

    String getLogContent();
}
