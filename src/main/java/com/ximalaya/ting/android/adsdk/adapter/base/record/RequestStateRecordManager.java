package com.ximalaya.ting.android.adsdk.adapter.base.record;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Records why a dsp entry's answer was not shown: 1002 lost, 3001 timed out, 4001 brought no ad.
 */
public class RequestStateRecordManager {
    private static final RequestStateRecordManager INSTANCE = new RequestStateRecordManager();

    public static RequestStateRecordManager getInstance() {
        return INSTANCE;
    }

    public void onFail(AdModel adModel, int state) {
        AdLogger.log("requestState fail adid=" + (adModel != null ? adModel.getAdid() : -1) + " state=" + state);
    }
}
