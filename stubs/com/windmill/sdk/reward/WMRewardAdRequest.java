/*
 * Stand-in for the windmill (ToBid) ad SDK's reward video request, which no registry serves.
 */
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    private final String mPlacementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
