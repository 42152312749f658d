/*
 * Stand-in for the CSJ (Pangle) ad SDK's loaded splash ad, which no registry serves. showSplashView
 * adds a plain panel to the container and tells the listener of the show; a tap on the panel is a
 * click. The bidding notices it is given (win, setPrice, loss) are kept in getNotices.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CSJSplashAd {
    private final Map<String, Object> mMediaExtraInfo;
    private final List<String> mNotices = new ArrayList<>();
    private SplashAdListener mListener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Map<String, Object> mediaExtraInfo) {
        mMediaExtraInfo = mediaExtraInfo;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    public void hideSkipButton() {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        mListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.parseColor("#FFE0533D"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onSplashAdShow(this);
        }
    }

    public void win(Double price) {
        mNotices.add("win " + price);
    }

    public void setPrice(Double price) {
        mNotices.add("price " + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        mNotices.add("loss " + price);
    }

    public List<String> getNotices() {
        return mNotices;
    }
}
