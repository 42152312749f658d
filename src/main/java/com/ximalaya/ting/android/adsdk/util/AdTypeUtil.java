package com.ximalaya.ting.android.adsdk.util;

import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * adtype 0 is the in-house adx ad; every positive adtype is a third-party network's dsp slot.
 */
public class AdTypeUtil {
    public static final int ADTYPE_XM = 0;

    public static boolean isXmAd(AdModel adModel) {
        return adModel != null && adModel.getAdtype() == ADTYPE_XM;
    }

    public static boolean isThirdAd(AdModel adModel) {
        return adModel != null && adModel.getAdtype() > ADTYPE_XM;
    }
}
