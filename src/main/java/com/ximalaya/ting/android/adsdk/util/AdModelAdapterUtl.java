package com.ximalaya.ting.android.adsdk.util;

import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.HashMap;
import java.util.Map;

public class AdModelAdapterUtl {

    /**
     * The fields of an ad that a click hands on with the page it opens.
     */
    public static Map<String, String> adapterAdModel(AdModel adModel) {
        Map<String, String> info = new HashMap<>();
        if (adModel != null) {
            info.put("adid", String.valueOf(adModel.getAdid()));
            info.put("responseId", String.valueOf(adModel.getResponseId()));
            info.put("positionId", adModel.getAdPositionId());
        }
        return info;
    }
}
