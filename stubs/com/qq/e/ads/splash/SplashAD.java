/*
 * Stand-in for the GDT (Tencent) ad SDK's splash ad, which no registry serves. fetchAdOnly answers
 * on the main looper: an empty position id is onNoAD; otherwise onADLoaded, with the eCPM (fen)
 * read from the token's ad markup, a JSON object such as {"price":900}, or -1 without one.
 * showAd adds a plain panel to the container and reports present and exposure; a tap on the panel
 * is a click. The win and loss notices it is given are kept in getNotices.
 */
package com.qq.e.ads.splash;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashAD {
    public static final int ERROR_EMPTY_POS_ID = 4001;
    /**
     * How long a fetched ad may wait before it is shown.
     */
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final String mPosId;
    private final String mToken;
    private final SplashADListener mListener;
    private final List<String> mNotices = new ArrayList<>();

    public SplashAD(String posId, String token, SplashADListener listener) {
        mPosId = posId;
        mToken = token;
        mListener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "empty pos id"));
                } else {
                    mListener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
                }
            }
        });
    }

    public int getECPM() {
        try {
            return new JSONObject(mToken).getInt("price");
        } catch (Exception e) {
            return -1;
        }
    }

    public void showAd(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.parseColor("#FF2F80ED"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onADPresent();
        mListener.onADExposure();
    }

    public void sendWinNotification(Map<String, Object> map) {
        mNotices.add("win " + map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        mNotices.add("loss " + map);
    }

    public List<String> getNotices() {
        return mNotices;
    }
}
