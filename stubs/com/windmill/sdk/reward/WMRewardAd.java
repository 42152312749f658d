/*
 * Stand-in for the windmill (ToBid) ad SDK's reward video ad, which no registry serves. loadAd
 * answers on the main looper: load error for an empty placement id, load success otherwise.
 */
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.windmill.sdk.WindMillError;

public class WMRewardAd {
    public static final int ERROR_EMPTY_PLACEMENT = 600100;

    private final WMRewardAdRequest mRequest;
    private WMRewardAdListener mListener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        mRequest = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String placementId = mRequest.getPlacementId();
                if (TextUtils.isEmpty(placementId)) {
                    mListener.onVideoAdLoadError(new WindMillError(ERROR_EMPTY_PLACEMENT, "empty placement id"), placementId);
                } else {
                    mListener.onVideoAdLoadSuccess(placementId);
                }
            }
        });
    }
}
