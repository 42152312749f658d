package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Draws an in-house splash ad: a plain panel with the ad's source name. Once it has its data it
 * shows the skip view, starts the countdown and reports the real show when it is on screen; a tap
 * is the ad's click, and opens the ad's web page when it has one.
 */
public class LiteSplashAdView extends FrameLayout {
    private float mDownX;
    private float mDownY;

    public LiteSplashAdView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FF3B6EA5"));
    }

    public void setData(final AdModel adModel, SplashSourceResult sourceResult, final ISplashAdDispatcher dispatcher) {
        TextView name = new TextView(getContext());
        name.setTextColor(Color.WHITE);
        name.setText(adModel != null ? adModel.getSourceName() : null);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    dispatcher.invokeAdClick(new AdDownUpPositionModel(mDownX, mDownY, event.getX(), event.getY()), false, null);
                    if (SplashAdUtil.isLandingPageWebAd(adModel)) {
                        dispatcher.openWebUrl(adModel.getRealLink());
                    }
                }
                return true;
            }
        });
        dispatcher.setSkipViewVisible(true);
        dispatcher.startCountDown();
        post(new Runnable() {
            @Override
            public void run() {
                dispatcher.onAdRealShow(adModel, new SplashStateRecord(adModel != null ? adModel.getShowstyle() : 0, -1));
            }
        });
    }
}
