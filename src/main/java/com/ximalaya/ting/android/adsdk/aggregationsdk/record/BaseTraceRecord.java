/*
 * Subclasses get a record from createTraceApi, add their own fields with put, then hand it to
 * record, which prints its JSON content as one line starting with "trace " through AdLogger.log.
 * The ad-aware overload fills in the ad's identifying fields first. A later put with the same key
 * replaces that value, because JSONObject.put overwrites.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.record;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IXmLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds trace records that carry their event name, the time, and the base fields of the ad they
 * are about, and writes each one out as one line of the SDK's log.
 */
public abstract class BaseTraceRecord {

    protected IXmLogger createTraceApi(String event) {
        return new TraceLogger(event);
    }

    /**
     * With a null ad the record holds only event and time. The numeric ids are turned into strings
     * with String.valueOf, so an unset adid shows as "0".
     */
    protected IXmLogger createTraceApi(AdModel adModel, String event) {
        IXmLogger api = createTraceApi(event);
        if (adModel != null) {
            api.put("adid", String.valueOf(adModel.getAdid()));
            api.put("adtype", String.valueOf(adModel.getAdtype()));
            api.put("positionId", adModel.getAdPositionId());
            api.put("responseId", String.valueOf(adModel.getResponseId()));
            api.put("slotId", adModel.getDspPositionId());
        }
        return api;
    }

    protected void record(IXmLogger api) {
        AdLogger.log("trace " + api.getLogContent());
    }

    private static class TraceLogger implements IXmLogger {
        private final JSONObject mContent = new JSONObject();

        /**
         * Event and time go in at construction, so every record carries them before any subclass
         * field; time is wall-clock milliseconds since the epoch.
         */
        TraceLogger(String event) {
            put("event", event);
            put("time", String.valueOf(System.currentTimeMillis()));
        }

        @Override
        public void put(String key, String value) {
            try {
                mContent.put(key, value);
            } catch (JSONException e) {
                AdLogger.e(e);
            }
        }

        @Override
        public String getLogContent() {
            return mContent.toString();
        }
    }
}
