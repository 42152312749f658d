/*
 * Stand-in for the windmill (ToBid) ad SDK's ad info, which no registry serves.
 */
package com.windmill.sdk.models;

public class AdInfo {
    private String mPlacementId;

    public String getPlacementId() {
        return mPlacementId;
    }
}
