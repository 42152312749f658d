/*
 * Reports a Jad SDK status event as a jadEventTrack trace record. It adds the status code, plus
 * the DSP request time and the Jad idfa when they are present. It also adds an opt JSON string
 * that merges the screen size with the caller's equipment options and the SDK jar version.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.record;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.base.util.AdPhoneData;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IXmLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.record.IJadSdkRecord;
import com.ximalaya.ting.android.adsdk.util.ContextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JadSdkStatusRecord extends BaseTraceRecord implements IJadSdkRecord {

    @Override
    public void recordSdkStatus(AdModel adModel, int statusCode, String jadIdfa, Map<String, String> equipmentOpt) {
        IXmLogger api = createTraceApi(adModel, "jadEventTrack");
        api.put("jadStatusCode", statusCode + "");
        if (adModel != null && adModel.getDspReqTime() > 0) {
            api.put("dspReqTime", adModel.getDspReqTime() + "");
        }
        if (!TextUtils.isEmpty(jadIdfa)) {
            api.put("jadIdfa", jadIdfa);
        }
        // Any failure while building opt is swallowed, so the record is still sent, only without
        // opt.
        try {
            // A null map is replaced with a new one, but a map from the caller is changed in place
            // and gains the sdkJarVersion key.
            if (equipmentOpt == null) {
                equipmentOpt = new HashMap<>();
            }
            equipmentOpt.put("sdkJarVersion", XmAdSDK.getInstance().getSDKJarVersion() + "");
            JSONObject jsonObject = new JSONObject();
            int screenWidth = AdPhoneData.getScreenWidth(ContextUtils.getAppContext());
            int screenHeight = AdPhoneData.getScreenHeight(ContextUtils.getAppContext());

            jsonObject.put("screenW", screenWidth + "");
            jsonObject.put("screenH", screenHeight + "");
            if (equipmentOpt != null && equipmentOpt.size() > 0) {
                Set<Map.Entry<String, String>> entries = equipmentOpt.entrySet();
                // Entries are put after the screen size, so a screenW or screenH key in the map
                // replaces the measured value.
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    try {
                        jsonObject.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            api.put("opt", jsonObject.toString());
        } catch (Throwable ignored) {
        }

        record(api);
    }
}
