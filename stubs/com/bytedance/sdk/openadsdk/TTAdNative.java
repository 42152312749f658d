/*
 * Stand-in for the CSJ (Pangle) ad SDK's splash loader, which no registry serves. A load answers
 * on the main looper: an empty slot id is an error; otherwise a CSJSplashAd whose "price" (eCPM in
 * fen) is read from the slot's ad markup, a JSON object such as {"price":1200}.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TTAdNative {
    public static final int ERROR_EMPTY_SLOT = 40006;

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(int code, String msg);
    }

    public void loadSplashAd(final String codeId, final String adm, final CSJSplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onSplashLoadFail(ERROR_EMPTY_SLOT, "empty code id");
                    return;
                }
                Map<String, Object> extra = new HashMap<>();
                JSONObject markup = adm != null ? parse(adm) : null;
                if (markup != null && markup.has("price")) {
                    extra.put("price", markup.optInt("price"));
                }
                listener.onSplashLoadSuccess(new CSJSplashAd(extra));
            }
        });
    }

    private static JSONObject parse(String adm) {
        try {
            return new JSONObject(adm);
        } catch (Exception e) {
            return null;
        }
    }
}
