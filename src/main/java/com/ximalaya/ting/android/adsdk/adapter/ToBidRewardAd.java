/*
 * Loads a WindMill reward video ad and logs its lifecycle. request builds a WMRewardAdRequest from
 * the given placement id, a fixed user string and an options map, stores the new WMRewardAd, attaches a
 * listener, and then starts the load. Each listener callback writes one debug line under the tag
 * "rewardtest", naming the event and the placement involved.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class ToBidRewardAd {
    /**
     * Replaced on every request call, so it holds only the most recently created ad.
     */
    private WMRewardAd windRewardedVideoAd;

    public void request(Activity activity, String rewardId
    ) {



        // The options map holds a single entry, user_id, passed along with the request.
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("user_id", "userID");
        windRewardedVideoAd = new WMRewardAd(activity, new WMRewardAdRequest(rewardId, "userID", options));
        // The listener is attached before loadAd is called, so it is already in place when load
        // results arrive.
        windRewardedVideoAd.setRewardedAdListener(new WMRewardAdListener() {

            // Callbacks that receive an AdInfo log its placement ID. The error callbacks log the
            // WindMillError's toString together with the placement ID string, and the reward
            // callback also logs the WMRewardInfo's toString.
            public void onVideoAdLoadSuccess(String placementId) {
                Log.d("rewardtest", "------onVideoAdLoadSuccess------"+placementId);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {
                Log.d("rewardtest", "------onVideoAdPlayEnd------"+info.getPlacementId());
            }

            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                Log.d("rewardtest", "------onVideoAdPlayStart------"+info.getPlacementId());
            }

            @Override
            public void onVideoAdClicked(AdInfo info) {
                Log.d("rewardtest", "------onVideoAdClicked------"+info.getPlacementId());
            }

            public void onVideoAdClosed(AdInfo info) {
                Log.d("rewardtest", "------onVideoAdClosed------"+info.getPlacementId());
            }

            public void onVideoRewarded(AdInfo info, WMRewardInfo windRewardInfo) {
                Log.d("rewardtest", "------onVideoRewarded------"+windRewardInfo.toString()+":"+info.getPlacementId());
            }

            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.d("rewardtest", "------onVideoAdLoadError------"+error.toString()+":"+placementId);
            }

            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.d("rewardtest", "------onVideoAdPlayError------"+error.toString()+":"+placementId);
            }
        });
        // Loading starts only after the ad object and its listener have been set up above.
        windRewardedVideoAd.loadAd();
    }
    private void log(String log) {
    }

    public void show(Activity activity) {

    }
}
