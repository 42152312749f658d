/*
 * Shows a splash ad in its lite form on top of the shared splash base. It inflates its own skip
 * layout, rewrites the countdown text on each tick, and places jump hint views through a
 * LiteSplashJumpHintViewHelper that is built once per ad. The helper calls back into this ad only
 * through the ISplashJumpHintProvider callbacks, which send clicks to onClick, drive the countdown
 * and insert views into the full layout or the ad layout. The skip views found in addSkipView are
 * superclass fields that onTick and addJumpView read later, and onTick does nothing while
 * mCountDownTv is still null.
 */
package com.ximalaya.ting.android.adsdk.adapter.base.lite;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.MyInflateHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResUtil;
import com.ximalaya.ting.android.adsdk.base.util.ViewUtil;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.record.IClickIntercept;
import com.ximalaya.ting.android.adsdk.splash.ISplashJumpHintProvider;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.LiteSplashJumpHintViewHelper;
import com.ximalaya.ting.android.adsdk.splash.SplashAdHintGotoOtherAppView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil;
import com.ximalaya.ting.android.adsdk.splash.SplashStateRecord;

import java.lang.ref.WeakReference;

public abstract class AbstractLiteSplashAd<T> extends AbstractSplashAd<T> {

    /**
     * Kept alongside the superclass copy so addJumpHintView can get the Activity; once the
     * reference is cleared, that method returns without doing anything.
     */
    private WeakReference<Activity> mActivityWR;

    public AbstractLiteSplashAd(T ad, WeakReference<Activity> activityWR) {
        super(ad, activityWR);
        mActivityWR = activityWR;
    }


    /**
     * This lite variant always answers false.
     */
    public boolean isUnitedAd() {
        return false;
    }

    @Override
    protected void addSkipView(RelativeLayout baseSplashAdLay) {
        Context context = baseSplashAdLay.getContext();

        // With attachToRoot set to true, LayoutInflater returns the root, so skipLay is
        // baseSplashAdLay itself and the findViewById calls below search the whole container, not
        // only the inflated skip layout.
        View skipLay = MyInflateHelper.getLayoutInflate(context).inflate(
            ResUtil.getLayoutId(context, "xm_ad_splash_lite_skip_layout"), baseSplashAdLay, true);
        mCountDownTv = skipLay.findViewById(ResUtil.getId(context, "host_count_down_text"));
        // Passes null when no Activity reference is held or it has been cleared.
        SplashAdUtil.setViewSafeDistance(getActivityWR() != null ? getActivityWR().get() : null, mCountDownTv);
        mCountDownClickLay = skipLay.findViewById(ResUtil.getId(context, "host_count_down_click_lay"));
        mCountDownClickNoClickLay = skipLay.findViewById(ResUtil.getId(context, "host_count_down_click_lay_no_click_view"));
    }

    @Override
    protected void onTick(long millisUntilFinished) {
        super.onTick(millisUntilFinished);
        // Only a visible countdown text is updated, so a hidden skip button keeps whatever text it
        // had.
        if (mCountDownTv != null && mCountDownTv.getVisibility() == View.VISIBLE) {
            // Skip tip style 1 picks the first escaped text; any other style, or a missing model,
            // picks the second.
            String skipTip =
                getAdModel() != null && getAdModel().getSkipTipStyle() == 1 ? "\u8df3\u8fc7\u5e7f\u544a" : "\u8df3\u8fc7";
            // Seconds come from integer division, so 4999 ms shows as 4 and the last 999 ms show
            // 0.
            mCountDownTv.setText(String.format("%s %d", skipTip, millisUntilFinished / 1000));
            AdLogger.w("----------msg_rtb", "onTick : " + mCountDownTv.getText().toString());
        }
    }

    @Override
    protected void addJumpHintView(final AdModel adModel, final SplashStateRecord splashStateRecord) {
        final Activity activity = mActivityWR.get();
        if (adModel == null || activity == null) {
            return;
        }
        // Built on the first call and reused afterwards, so the callbacks keep the adModel and
        // splashStateRecord captured on that first call; later calls only add hint views.
        if (mSplashJumpHintViewHelper == null) {
            mSplashJumpHintViewHelper =
                new LiteSplashJumpHintViewHelper(new ISplashJumpHintProvider() {
                    @Override
                    public void invokeAdClick(boolean fromThird, IClickIntercept clickInterceptRecord) {
                        // The third onClick argument is false here and true in onlyRecordAdClick,
                        // which is the only difference between the two click callbacks.
                        onClick(null, clickInterceptRecord, false);
                    }

                    @Override
                    public void onlyRecordAdClick(IClickIntercept record) {
                        onClick(null, record, true);
                    }


                    @Override
                    public boolean isCountDownFinished() {
                        return isCountDownFinished;
                    }

                    @Override
                    public void restartCountDownTime() {
                        AbstractLiteSplashAd.this.restartCountDownTime();
                    }

                    @Override
                    public void finishShow() {
                        notifyAdTimeOver();
                    }

                    @Override
                    public void cancelShowCountDown() {
                        AbstractLiteSplashAd.this.cancelShowCountDownTime();
                    }

                    @Override
                    public boolean longAdShowSparetire() {
                        // A record with show style 3 gives true; a null record gives false.
                        return splashStateRecord != null && splashStateRecord.getShowStyle() == 3;
                    }

                    @Override
                    public void addJumpView(View jumpHintView, ViewGroup.LayoutParams layoutParams, boolean isShakeOrFlip,
                                            View markClickAreaView) {
                        RelativeLayout fullAdLay = getFullAdLayout();
                        if (fullAdLay != null) {
                            // Only this hint view type is given the fixed xm_ad_jump_view_id.
                            if (jumpHintView instanceof SplashAdHintGotoOtherAppView) {
                                jumpHintView.setId(ResUtil.getId(XmAdSDK.getContext(), "xm_ad_jump_view_id"));
                            }
                            final ViewGroup adLay = getAdLayout();
                            View flipAreaView = fullAdLay.findViewById(ResUtil.getId(XmAdSDK.getContext(), "xm_ad_flip_area_view_id"));
                            // When both layouts are the same view, the hint is inserted at the
                            // flip area's child index, so the flip area is drawn over it; with no
                            // flip area it goes in at index 1, above the first child.
                            if (fullAdLay == adLay) {
                                if (flipAreaView != null) {
                                    int index = fullAdLay.indexOfChild(flipAreaView);
                                    fullAdLay.addView(jumpHintView, index, layoutParams);
                                } else {
                                    fullAdLay.addView(jumpHintView, 1, layoutParams);
                                }
                            } else if (adLay != null) {
                                // 负的bottomMargin转为底部padding
                                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                    int bMargin = marginParams.bottomMargin;
                                    // Example: bottomMargin -20 with bottom padding 50 becomes
                                    // margin 0 and padding 30. With padding 10 the sum is -10, so
                                    // the margin is still zeroed but the padding is left
                                    // unchanged.
                                    if (bMargin < 0) {
                                        marginParams.bottomMargin = 0;
                                        int paddingBottom = bMargin + jumpHintView.getPaddingBottom();
                                        if (paddingBottom > 0) {
                                            ViewUtil.onlySetViewPaddingOne(jumpHintView, paddingBottom, 4);
                                        }
                                    }
                                }
                                // With a flip area, the hint is added to the full layout at the
                                // flip area's index instead of to the ad layout. Its bottom margin
                                // grows by getBottomHeight() because its parent is now the full
                                // layout.
                                if (flipAreaView != null) {
                                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                        marginParams.bottomMargin = marginParams.bottomMargin + getBottomHeight();
                                    }
                                    int index = fullAdLay.indexOfChild(flipAreaView);
                                    fullAdLay.addView(jumpHintView, index, layoutParams);
                                } else {
                                    adLay.addView(jumpHintView, layoutParams);
                                }
                            }
                        }
                        if (AdLogger.isDebug) {
                            // Logs the caller stack only when AdLogger.isDebug is set, to trace
                            // what added the jump view.
                            AdLogger.log("addJumpView  " + Log.getStackTraceString(new Throwable()));
                        }
                        // Shake and flip hints skip this step. Other hints update the skip touch
                        // type using the marked click area if one is given, otherwise the hint
                        // view itself, together with the no-click skip layout.
                        if (!isShakeOrFlip) {
                            SplashAdUtil.updateAroundSkipTouchTypeOnJumpViewAdd(adModel,
                                markClickAreaView != null ? markClickAreaView : jumpHintView, mCountDownClickNoClickLay);
                        }
                    }

                    @Override
                    public void onMaxShakeSpeedChange(int speed) {
                        mMaxShakeSpeed = speed;
                    }

                });
        }
        // Only a subclass that also implements ISplashThirdSDKAdComponent passes itself here; any
        // other subclass passes null.
        ISplashThirdSDKAdComponent content =
            this instanceof ISplashThirdSDKAdComponent ? (ISplashThirdSDKAdComponent) this : null;
        // The third argument is true when the bottom logo view has a height of 0.
        mSplashJumpHintViewHelper.addHintView(activity, adModel, getBottomLogoViewHeight() == 0, content);
    }


    @Override
    public double getRtbPrice() {
        // Returns the model price only for a model that is not mobile RTB and has a positive
        // price. A missing model, a mobile RTB model or a price of 0 all give -1.
        if (getAdModel() != null && !getAdModel().isMobileRtb() && getAdModel().getPrice() > 0) {
            return getAdModel().getPrice();
        }
        return -1;
    }
}
