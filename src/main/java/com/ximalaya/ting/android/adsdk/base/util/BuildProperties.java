package com.ximalaya.ting.android.adsdk.base.util;

import java.lang.reflect.Method;

public class BuildProperties {

    /**
     * Reads an Android system property; the default when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
