/*
 * Stores one record delegate statically and forwards each JAD status to it, dropping calls made
 * before init; a non-empty message is added to the extra map.
 */
package com.ximalaya.ting.android.adsdk;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.record.IJadSdkRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each JAD splash status to the record set at SDK init; the message goes in as "msg".
 */
public class JadRecordManager {
    private static IJadSdkRecord sRecord;

    public static void init(IJadSdkRecord record) {
        sRecord = record;
    }

    public static void recordJadStatus(AdModel adModel, int statusCode, String msg) {
        recordJadStatus(adModel, statusCode, msg, null);
    }

    public static void recordJadStatus(AdModel adModel, int statusCode, String msg, Map<String, String> map) {
        if (sRecord == null) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            // A caller's map gets the entry itself; with no message and no map, the record
            // receives null.
            map = map != null ? map : new HashMap<String, String>();
            map.put("msg", msg);
        }
        sRecord.recordSdkStatus(adModel, statusCode, null, map);
    }
}
