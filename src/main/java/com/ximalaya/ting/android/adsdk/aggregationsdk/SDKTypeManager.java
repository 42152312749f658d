/*
 * Turns the adtype code of a response entry into the SDK type constant through the single switch
 * in toSDKType, so a caller can match an entry to the adapters that report that type. The two code
 * sets are separate fixed ints and do not line up: GDT is adtype 4 but SDK type 1.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk;

import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Maps a dsp entry's adtype to the SDK type (the mediation type its adapters report) of the
 * network that loads it.
 */
public class SDKTypeManager {
    /**
     * Returned for a null entry and for any adtype without a case below, such as the in-house adx
     * adtype 0.
     */
    public static final int SDK_TYPE_UNKNOWN = -1;
    public static final int SDK_TYPE_TOBID = 0;
    public static final int SDK_TYPE_GDT = 1;
    public static final int SDK_TYPE_CSJ = 2;
    public static final int SDK_TYPE_JAD = 4;
    public static final int SDK_TYPE_BAIDU = 5;

    /**
     * The adtype values read from the response; each has exactly one case in toSDKType.
     */
    public static final int ADTYPE_GDT = 4;
    public static final int ADTYPE_CSJ = 10;
    public static final int ADTYPE_BAIDU = 15;
    public static final int ADTYPE_JAD = 16;
    public static final int ADTYPE_TOBID = 20;

    public static int toSDKType(AdModel adModel) {
        if (adModel == null) {
            return SDK_TYPE_UNKNOWN;
        }
        switch (adModel.getAdtype()) {
            case ADTYPE_GDT:
                return SDK_TYPE_GDT;
            case ADTYPE_CSJ:
                return SDK_TYPE_CSJ;
            case ADTYPE_BAIDU:
                return SDK_TYPE_BAIDU;
            case ADTYPE_JAD:
                return SDK_TYPE_JAD;
            case ADTYPE_TOBID:
                return SDK_TYPE_TOBID;
            default:
                return SDK_TYPE_UNKNOWN;
        }
    }
}
