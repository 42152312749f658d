/*
 * The in-house splash view calls these to run its countdown, report clicks and the real show,
 * toggle the skip and logo views and end the show. The implementing ad supplies the activity, the
 * fragment manager and the layout containers the view draws into.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.record.IClickIntercept;

/**
 * What an in-house splash view asks of the splash ad that shows it.
 */
public interface ISplashAdDispatcher {
    void startCountDown();

    boolean isCountDownFinished();

    void restartCountDownTime();

    void cancelShowCountDown();

    void onUnitedAnimationBegin();

    void onUnitedAnimationEnd();

    /**
     * The intercept, when given, gets the report Builder before the click report is written, so
     * the view can set fields such as the position or the show type.
     */
    void invokeAdClick(AdDownUpPositionModel model, boolean isHintClick, IClickIntercept intercept);

    void setBottomSpaceHeight(int height);

    IFragmentManager getFragmentManager();

    int[] getUnitZoomRect();

    Activity getActivity();

    void onAdRealShow(AdModel model, SplashStateRecord splashStateRecord);

    void setSkipViewVisible(boolean isVisible);

    void setLogoViewVisible(boolean isVisible);

    /**
     * The view's way to end the show from its side.
     */
    void finishShow();

    void openWebUrl(String finalUrl);

    void updateMaxFlipDistance(int maxDistance);

    void removeRootViewBg();

    /**
     * getFullAdLayout and getAdLayout are separate containers the view can place content into.
     */
    ViewGroup getFullAdLayout();

    ViewGroup getAdLayout();

    void onFloatLayerShow(View floatLayoutView);
}
