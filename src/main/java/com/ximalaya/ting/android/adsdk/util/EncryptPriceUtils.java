package com.ximalaya.ting.android.adsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptPriceUtils {

    /**
     * A price as the reports carry it: its decimal text, Base64-encoded.
     */
    public static String encodeAdsPrice(double price) {
        return Base64.encodeToString(String.valueOf(price).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
