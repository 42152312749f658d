/*
 * Stand-in for the Baidu ad SDK's splash ad, which no registry serves. load answers on the main
 * looper: an empty ad place id is onAdFailed; otherwise onADLoaded, with the eCPM level (fen)
 * read from the ad markup, a JSON object such as {"price":700}, or "" without one. show adds a
 * plain panel to the container and reports present and exposure; a tap on the panel is a click.
 */
package com.baidu.mobads.sdk.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class SplashAd {
    private final String mAdPlaceId;
    private final String mAdm;
    private SplashInteractionListener mListener;
    private boolean mDestroyed;

    public SplashAd(String adPlaceId, String adm) {
        mAdPlaceId = adPlaceId;
        mAdm = adm;
    }

    public void setListener(SplashInteractionListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdPlaceId)) {
                    mListener.onAdFailed("empty ad place id");
                } else {
                    mListener.onADLoaded();
                }
            }
        });
    }

    public String getECPMLevel() {
        try {
            return String.valueOf(new JSONObject(mAdm).getInt("price"));
        } catch (Exception e) {
            return "";
        }
    }

    public void show(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.parseColor("#FF3388FF"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed) {
                    mListener.onAdClick();
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdPresent();
        mListener.onAdExposed();
    }

    public void destroy() {
        mDestroyed = true;
    }
}
