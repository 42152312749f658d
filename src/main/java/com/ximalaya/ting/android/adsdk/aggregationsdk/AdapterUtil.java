package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSDKManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK managers registered at SDK init, by SDK type.
 */
public class AdapterUtil {
    private static final Map<Integer, BaseSDKManager> SDK_MANAGERS = new ConcurrentHashMap<>();

    public static void registerSDKManager(int sdkType, BaseSDKManager manager) {
        SDK_MANAGERS.put(sdkType, manager);
    }

    /**
     * Null when no manager serves the type.
     */
    public static BaseSDKManager obtainSDKManager(int sdkType) {
        return SDK_MANAGERS.get(sdkType);
    }
}
