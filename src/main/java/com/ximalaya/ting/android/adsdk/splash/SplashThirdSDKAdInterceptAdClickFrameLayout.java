package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;

/**
 * Holds a third-party SDK's splash view and notes where each touch on it went down and up, so the
 * click record has the positions; the touches still reach the SDK's view.
 */
public class SplashThirdSDKAdInterceptAdClickFrameLayout extends FrameLayout {
    private float mDownX;
    private float mDownY;
    private AdDownUpPositionModel mDownUpPositionModel;

    public SplashThirdSDKAdInterceptAdClickFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mDownUpPositionModel = new AdDownUpPositionModel(mDownX, mDownY, ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    public AdDownUpPositionModel getDownUpPositionModel() {
        return mDownUpPositionModel;
    }
}
