/*
 * Each public call names its action and goes through record, which writes one line starting with
 * "behavior " that holds the ad id. For show and click, the line also holds the report's text.
 * Skip passes no report.
 */
package com.ximalaya.ting.android.adsdk.record;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Records what the user did with a splash ad (show, click, skip), one log line each.
 */
public class XmBehaviorRecordManager {
    private static final XmBehaviorRecordManager INSTANCE = new XmBehaviorRecordManager();

    public static XmBehaviorRecordManager getInstance() {
        return INSTANCE;
    }

    public void splashAdShow(AdModel adModel, SDKAdReportModel report) {
        record("show", adModel, report);
    }

    public void splashAdClick(AdModel adModel, SDKAdReportModel report) {
        record("click", adModel, report);
    }

    public void splashAdSkip(AdModel adModel) {
        record("skip", adModel, null);
    }

    private void record(String action, AdModel adModel, SDKAdReportModel report) {
        // A null ad prints adid=-1, and a null report adds nothing, e.g. "behavior skip adid=7".
        AdLogger.log("behavior " + action + " adid=" + (adModel != null ? adModel.getAdid() : -1)
                + (report != null ? ", " + report : ""));
    }
}
