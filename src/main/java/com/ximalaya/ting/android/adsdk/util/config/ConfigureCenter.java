package com.ximalaya.ting.android.adsdk.util.config;

/**
 * The SDK's remote settings. None is delivered to this SDK, so each read gives its default.
 */
public class ConfigureCenter {
    private static final ConfigureCenter INSTANCE = new ConfigureCenter();

    public static ConfigureCenter getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
