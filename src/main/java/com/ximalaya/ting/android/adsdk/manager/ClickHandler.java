/*
 * Logs the url with the ad info, then asks the system to open it with ACTION_VIEW from the SDK's
 * context.
 */
package com.ximalaya.ting.android.adsdk.manager;

import android.content.Intent;
import android.net.Uri;

import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;

import java.util.Map;

/**
 * Opens what a clicked ad leads to.
 */
public class ClickHandler {

    public static void gotoWeb(String url, Map<String, String> adInfo) {
        AdLogger.log("gotoWeb " + url + " " + adInfo);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the SDK context may not be an activity, and starting an
        // activity from a non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XmAdSDK.getContext().startActivity(intent);
    }
}
