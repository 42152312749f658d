package com.ximalaya.ting.android.adsdk.external;

import java.util.Map;

/**
 * What the host receives from a round: any ad the SDK can hand out.
 */
public interface IBaseAd {
    /**
     * Extra information about the ad for the host, or null when there is none.
     */
    Map<String, Object> getOtherInfo();
}
