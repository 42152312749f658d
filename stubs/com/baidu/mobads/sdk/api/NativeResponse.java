/*
 * Stand-in for the Baidu ad SDK's native ad response, which no registry serves. Every value is
 * read from the response JSON it is built from.
 */
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NativeResponse {
    private final JSONObject mJson;

    public NativeResponse(JSONObject json) {
        mJson = json;
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getDesc() {
        return mJson.optString("desc");
    }

    public String getImageUrl() {
        return mJson.optString("image");
    }

    public String getIconUrl() {
        return mJson.optString("icon");
    }

    public String getBaiduLogoUrl() {
        return mJson.optString("logo");
    }

    public String getActButtonString() {
        return mJson.optString("button");
    }

    public String getAppPackage() {
        return mJson.optString("package");
    }

    public String getBrandName() {
        return mJson.optString("brand");
    }

    public String getAppVersion() {
        return mJson.optString("version");
    }

    public String getPublisher() {
        return mJson.optString("publisher");
    }

    public int getDownloadStatus() {
        return mJson.optInt("downloadStatus");
    }

    public Map<String, Object> getExtras() {
        Map<String, Object> extras = new HashMap<>();
        JSONObject json = mJson.optJSONObject("extras");
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, json.opt(key));
            }
        }
        return extras;
    }
}
