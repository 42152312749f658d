/*
 * The show flow every splash adapter plugs into. showSplashAd puts one full-size layout into the
 * host's container, lets the adapter add the network's ad (addAdToFirstView) and the skip view
 * (addSkipView), and wires the skip click. The adapter reports the real show (onRealShow, which
 * adds the jump hint views), starts the countdown and turns the network's callbacks into records
 * (onAdShowToRecord, onAdClickToRecord) and host notices (notifyAdShow, notifyAdClicked,
 * notifyAdSkip, notifyAdTimeOver). Skip and time over each end the show once.
 */
package com.ximalaya.ting.android.adsdk.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.ResUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.record.IClickIntercept;
import com.ximalaya.ting.android.adsdk.model.record.IShowIntercept;
import com.ximalaya.ting.android.adsdk.record.XmBehaviorRecordManager;
import com.ximalaya.ting.android.adsdk.splash.ISplashThirdSDKAdComponent;
import com.ximalaya.ting.android.adsdk.splash.LiteSplashJumpHintViewHelper;
import com.ximalaya.ting.android.adsdk.splash.SplashStateRecord;
import com.ximalaya.ting.android.adsdk.splash.SplashThirdSDKAdInterceptAdClickFrameLayout;

import java.lang.ref.WeakReference;

public abstract class AbstractSplashAd<T> extends AbstractBaseAd<T> implements ISplashAd {
    /**
     * How long a splash ad shows before it times over.
     */
    private static final long SHOW_TIME_MS = 5000;

    private final WeakReference<Activity> mActivityWR;
    private ISplashAdInteractionListener mInteractionListener;
    private RelativeLayout mFullAdLayout;
    private CountDownTimer mCountDownTimer;
    private boolean isFinished;
    private int mBottomLogoHeight;

    protected TextView mCountDownTv;
    protected View mCountDownClickLay;
    protected View mCountDownClickNoClickLay;
    protected LiteSplashJumpHintViewHelper mSplashJumpHintViewHelper;
    protected boolean isCountDownFinished;
    protected int mMaxShakeSpeed;
    protected IFragmentManager mFragmentManager;
    protected SplashStateRecord mSplashStateRecord;
    protected Drawable mFullLogoDrawable;

    public AbstractSplashAd(T ad, WeakReference<Activity> activityWR) {
        super(ad);
        mActivityWR = activityWR;
    }

    protected abstract void addAdToFirstView(ViewGroup adContainer);

    /**
     * Adds the skip view and sets mCountDownTv and the click layouts; ads without one add nothing.
     */
    protected void addSkipView(RelativeLayout baseSplashAdLay) {
    }

    protected void addJumpHintView(AdModel adModel, SplashStateRecord splashStateRecord) {
    }

    @Override
    public void showSplashAd(ViewGroup container, ISplashAdInteractionListener listener) {
        mInteractionListener = listener;
        mFullAdLayout = new RelativeLayout(container.getContext());
        container.addView(mFullAdLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addAdToFirstView(mFullAdLayout);
        addSkipView(mFullAdLayout);
        if (mCountDownClickLay != null) {
            mCountDownClickLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XmBehaviorRecordManager.getInstance().splashAdSkip(getAdModel());
                    notifyAdSkip();
                }
            });
        }
    }

    public WeakReference<Activity> getActivityWR() {
        return mActivityWR;
    }

    public RelativeLayout getFullAdLayout() {
        return mFullAdLayout;
    }

    /**
     * The network's ad is drawn into the full layout, so both are the same view.
     */
    public ViewGroup getAdLayout() {
        return mFullAdLayout;
    }

    protected int getBottomHeight() {
        return mBottomLogoHeight;
    }

    protected int getBottomLogoViewHeight() {
        return mBottomLogoHeight;
    }

    protected void setBottomLogoHeight(int height) {
        mBottomLogoHeight = height;
    }

    protected TextView getCountDownTv() {
        return mCountDownTv;
    }

    protected View getCountDownClickNoClickLay() {
        return mCountDownClickNoClickLay;
    }

    protected boolean canCustomCountDown() {
        return true;
    }

    public boolean isCountDownFinished() {
        return isCountDownFinished;
    }

    /**
     * Called by the adapter once the network's ad is on screen; it adds the jump hint views.
     */
    protected void onRealShow(SplashStateRecord splashStateRecord) {
        if (splashStateRecord == null) {
            splashStateRecord = new SplashStateRecord(getAdModel() != null ? getAdModel().getShowstyle() : 0, -1);
        }
        mSplashStateRecord = splashStateRecord;
        addJumpHintView(getAdModel(), splashStateRecord);
    }

    protected void startShowCountDown() {
        cancelShowCountDownTime();
        isCountDownFinished = false;
        mCountDownTimer = new CountDownTimer(SHOW_TIME_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AbstractSplashAd.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                isCountDownFinished = true;
                notifyAdTimeOver();
            }
        };
        mCountDownTimer.start();
    }

    protected void onTick(long millisUntilFinished) {
    }

    protected void restartCountDownTime() {
        startShowCountDown();
    }

    protected void cancelShowCountDownTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    protected void setCountDownViewData(AdModel adModel) {
        if (mCountDownTv != null) {
            mCountDownTv.setText(adModel != null && adModel.getSkipTipStyle() == 1 ? "\u8df3\u8fc7\u5e7f\u544a" : "\u8df3\u8fc7");
        }
    }

    /**
     * Highlights the jump hint when a click fell outside the only clickable area.
     */
    protected void changeHintColor(Context context) {
        View hint = mFullAdLayout != null ? mFullAdLayout.findViewById(ResUtil.getId(context, "xm_ad_jump_view_id")) : null;
        if (hint != null) {
            hint.setBackgroundColor(Color.parseColor("#E6F86442"));
        }
    }

    protected void resetAdLayoutBg() {
        if (getAdLayout() != null) {
            getAdLayout().setBackground(null);
        }
    }

    protected void removeAllHintView() {
        View hint;
        while (mFullAdLayout != null && (hint = mFullAdLayout.findViewById(ResUtil.getId(mFullAdLayout.getContext(), "xm_ad_jump_view_id"))) != null) {
            mFullAdLayout.removeView(hint);
        }
    }

    /**
     * Where the last touch on the network's ad went down and up, as its intercept layout saw it.
     */
    protected AdDownUpPositionModel getAdDownUpPositionModel() {
        if (this instanceof ISplashThirdSDKAdComponent) {
            SplashThirdSDKAdInterceptAdClickFrameLayout layout = ((ISplashThirdSDKAdComponent) this).getInterceptLayout();
            return layout != null ? layout.getDownUpPositionModel() : null;
        }
        return null;
    }

    protected void onClick(AdDownUpPositionModel model, IClickIntercept intercept, boolean autoClick) {
        onAdClickToRecord(model != null ? model : getAdDownUpPositionModel(), intercept, autoClick);
        if (!autoClick) {
            notifyAdClicked();
        }
    }

    protected void onAdShowToRecord(boolean isFromLocal, boolean hasDownload, IShowIntercept intercept) {
        SDKAdReportModel.Builder builder = new SDKAdReportModel.Builder().source(isFromLocal, hasDownload);
        if (intercept != null) {
            intercept.intercept(builder);
        }
        XmBehaviorRecordManager.getInstance().splashAdShow(getAdModel(), builder.build());
    }

    protected void onAdClickToRecord(AdDownUpPositionModel model, IClickIntercept intercept, boolean autoClick) {
        SDKAdReportModel.Builder builder = new SDKAdReportModel.Builder().position(model);
        if (intercept != null) {
            intercept.intercept(builder);
        }
        XmBehaviorRecordManager.getInstance().splashAdClick(getAdModel(), builder.build());
    }

    protected void notifyAdShow() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdShow();
        }
    }

    protected void notifyAdClicked() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
    }

    protected void notifyAdSkip() {
        if (finish() && mInteractionListener != null) {
            mInteractionListener.onAdSkip();
        }
    }

    protected void notifyAdTimeOver() {
        if (finish() && mInteractionListener != null) {
            mInteractionListener.onAdTimeOver();
        }
    }

    /**
     * True only the first time the show ends.
     */
    private boolean finish() {
        if (isFinished) {
            return false;
        }
        isFinished = true;
        cancelShowCountDownTime();
        return true;
    }

    /**
     * Stops the countdown and takes the ad out of the host's container.
     */
    public void release() {
        cancelShowCountDownTime();
        if (mFullAdLayout != null && mFullAdLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFullAdLayout.getParent()).removeView(mFullAdLayout);
        }
    }
}
