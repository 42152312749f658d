package com.ximalaya.ting.android.adsdk.record;

import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.Map;

/**
 * Records one status of a JAD splash ad: the status code, the JAD device id and extra fields.
 */
public interface IJadSdkRecord {
    void recordSdkStatus(AdModel adModel, int statusCode, String jadIdfa, Map<String, String> equipmentOpt);
}
