package com.ximalaya.ting.android.adsdk.manager;

import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Virtual entries only count the inventory of a position: they never bid and are never shown,
 * and each one is collected here instead.
 */
public class AdInventoryCollectManager {

    public static boolean isVirtualAd(AdModel adModel) {
        return adModel != null && adModel.isVirtualAd();
    }

    public static Map<String, String> createAdInventoryInfoByAdvertis(AdModel adModel) {
        Map<String, String> info = new HashMap<>();
        info.put("adid", String.valueOf(adModel.getAdid()));
        info.put("positionId", adModel.getAdPositionId());
        info.put("responseId", String.valueOf(adModel.getResponseId()));
        return info;
    }

    public static void adInventoryCollect(AdModel adModel, Map<String, String> info) {
        AdLogger.log("adInventory " + info);
    }
}
