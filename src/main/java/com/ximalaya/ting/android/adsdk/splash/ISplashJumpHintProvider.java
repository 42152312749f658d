package com.ximalaya.ting.android.adsdk.splash;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.adsdk.model.record.IClickIntercept;

/**
 * What a splash ad gives its jump hint helper: clicks, the countdown, and a place for hint views.
 */
public interface ISplashJumpHintProvider {
    void invokeAdClick(boolean fromThird, IClickIntercept clickInterceptRecord);

    void onlyRecordAdClick(IClickIntercept record);

    boolean isCountDownFinished();

    void restartCountDownTime();

    void finishShow();

    void cancelShowCountDown();

    boolean longAdShowSparetire();

    void addJumpView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isShakeOrFlip, View markClickAreaView);

    void onMaxShakeSpeedChange(int speed);
}
