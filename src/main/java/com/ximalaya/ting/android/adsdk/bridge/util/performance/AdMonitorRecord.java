/*
 * A load begin stores its start time under a key made of adid and mediation id. The matching
 * success or error removes that entry and logs the elapsed milliseconds, so each begin pairs with
 * at most one end.
 */
package com.ximalaya.ting.android.adsdk.bridge.util.performance;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times each third-party splash load from its begin to its success or error and logs the result.
 */
public class AdMonitorRecord {
    private static final AdMonitorRecord INSTANCE = new AdMonitorRecord();

    /**
     * A concurrent map, so begin and end calls may run on different threads. Keys look like
     * "123_2" for adid 123 and mediation id 2.
     */
    private final Map<String, Long> mBeginTimes = new ConcurrentHashMap<>();

    public static AdMonitorRecord getInstance() {
        return INSTANCE;
    }

    public void onThirdSplashLoadBegin(long adid, int mediationId) {
        mBeginTimes.put(adid + "_" + mediationId, System.currentTimeMillis());
    }

    public void onThirdSplashLoadSuccess(long adid, int mediationId) {
        AdLogger.log("splashLoad success adid=" + adid + " sdk=" + mediationId + " cost=" + cost(adid, mediationId));
    }

    public void onThirdSplashLoadError(long adid, int mediationId, int code, String msg) {
        AdLogger.log("splashLoad error adid=" + adid + " sdk=" + mediationId + " cost=" + cost(adid, mediationId)
                + " code=" + code + " msg=" + msg);
    }

    private long cost(long adid, int mediationId) {
        Long begin = mBeginTimes.remove(adid + "_" + mediationId);
        // Because the entry is removed, a second end for the same key logs -1, as does an end with
        // no begin; a new begin for the same key overwrites the older time.
        return begin != null ? System.currentTimeMillis() - begin : -1;
    }
}
