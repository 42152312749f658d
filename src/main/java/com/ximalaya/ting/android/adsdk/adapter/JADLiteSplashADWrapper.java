/*
 * Wraps a JAD splash SDK ad so it fits this SDK's splash flow. The caller builds the wrapper with
 * the ad model, a load listener and an activity reference, then hands it the JADSplash and
 * registers the listener returned by getJADSplashAdListener. The SDK callbacks do several things:
 * they record status codes through JadRecordManager, store the bid price and the rendered view,
 * and on render success deliver a JADLiteTemplateSplashAd built around this wrapper. showAd later
 * attaches the rendered view to a container, tracks attach and detach times, adds a skip button
 * when hiddenSkip is set, and schedules the view's removal after 5 seconds. Interaction events
 * reach the extended listener through posts to the main thread.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.ad.sdk.fdt.utils.ScreenUtils;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.ximalaya.ting.android.adsdk.JadRecordManager;
import com.ximalaya.ting.android.adsdk.SdkResource;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.ISplashAdInteractionListenerExtend;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AdUtil;
import com.ximalaya.ting.android.adsdk.base.util.MyInflateHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResUtil;
import com.ximalaya.ting.android.adsdk.bridge.crash.AdSdkCrashLogHandler;
import com.ximalaya.ting.android.adsdk.bridge.util.ErrorCallBackUtil;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil;
import com.ximalaya.ting.android.adsdk.util.ContextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class JADLiteSplashADWrapper<T extends ISplashAd> {

    /**
     * Set through setJadSplash. It is read for the bid price after load, and the timeout and skip
     * paths use it to remove the splash view; both paths do nothing while it is null.
     */
    private JADSplash mJadSplash;
    /**
     * When true, showAd adds this SDK's own skip button over the ad.
     */
    private boolean hiddenSkip;
    private AdModel mAdModel;
    /**
     * Cleared after any load or render result and on close. onRenderSuccess only delivers an ad
     * while it is still set.
     */
    private  ISplashAdLoadListener<T> mRequestListener;
    private ISplashAdInteractionListenerExtend mIAdInteractionListener;
    /**
     * The rendered view from onRenderSuccess. Until it is set, showAd records code 10 and shows
     * nothing.
     */
    private View mSplashView;
    /**
     * Construction time. Every elapsed time logged here or stored as the DSP request time is
     * measured from it.
     */
    private long curTime;
    /**
     * Stays 0 when the splash or its extra was missing on load success.
     */
    private int mPrice;
    private WeakReference<Activity> mActivityWK;
    /**
     * Makes the 5-second timeout and the skip click remove the splash view at most once between
     * them.
     */
    private boolean finished = false;

    public JADLiteSplashADWrapper(AdModel adModel, ISplashAdLoadListener<T> mRequestListener, WeakReference<Activity> mActivityWK) {
        this.mAdModel = adModel;
        this.mRequestListener = mRequestListener;
        this.mActivityWK = mActivityWK;
        this.curTime = System.currentTimeMillis();
    }

    public void setIAdInteractionListener(ISplashAdInteractionListenerExtend listener) {
        mIAdInteractionListener = listener;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setHiddenSkip(boolean hiddenSkip){
        this.hiddenSkip = hiddenSkip;
    }

    public void setJadSplash(JADSplash mJadSplash) {
        this.mJadSplash = mJadSplash;
    }

    public JADSplashListener getJADSplashAdListener() {
        return mJadListener;
    }

    /**
     * Field initializers run before the constructor body, but the callbacks only read fields when
     * invoked, and by then the constructor has set them.
     */
    private JADSplashListener mJadListener = new JADSplashListener() {
        @Override
        public void onLoadSuccess() {
            AdLogger.i("-------msg"," ------ jad sdk onAdLoadSuccess success:  加载成功" +
                    ", 耗时 : " + (System.currentTimeMillis() - curTime));
            if (mJadSplash!=null && mJadSplash.getJADExtra() != null) {
                mPrice = mJadSplash.getJADExtra().getPrice();
                AdLogger.i("-------msg","------ jad sdk SplashAd Load price is " + mPrice);
            }
            if (mAdModel != null) {
                // Each later stage (render, exposure, showAd) overwrites this, so the model holds
                // the time of the latest stage reached.
                mAdModel.setDspReqTime(System.currentTimeMillis() - curTime);
            }
            // Status 2 is recorded with the base map, which carries the app-foreground flag.
            JadRecordManager.recordJadStatus(mAdModel, 2, "", getBaseRecordMap());
        }

        @Override
        public void onLoadFailure(int errCode, String errMsg) {
            AdLogger.e("-------msg"," ------ jad sdk onAdLoadFailed fail:  加载失败"+ "  " +
                    ", 耗时 : " + (System.currentTimeMillis() - curTime) + " \n code = "+ errCode+" ,errMsg = " + errMsg);
            // Reports the code and message to the caller, then drops the listener so no ad is
            // delivered afterwards.
            ErrorCallBackUtil.errorCallBack(mRequestListener, errCode,  errMsg);
            mRequestListener = null;
            if (mIAdInteractionListener != null) {
                AdUtil.postOnMainAuto(new Runnable() {
                    @Override
                    public void run() {
                        mIAdInteractionListener.onAdShowError();
                    }
                });
            }
            // Load failure and render failure share status 5. Only the message prefix tells them
            // apart.
            JadRecordManager.recordJadStatus(mAdModel, 5, "加载失败 errCode: " + errCode + " , errMsg: " + errMsg);
        }

        @Override
        public void onRenderSuccess(View view) {
            AdLogger.i("-------msg"," ------ jad sdk onAdRenderSuccess success:  渲染成功" +
                    ",  , 耗时 : " + (System.currentTimeMillis() - curTime));
            mSplashView = view;
            if(mRequestListener != null) {
                // The delivered template ad holds this wrapper, so its later show call comes back
                // into showAd.
                JADLiteTemplateSplashAd templateSplashAd = new JADLiteTemplateSplashAd(JADLiteSplashADWrapper.this, mActivityWK);
                mRequestListener.onSplashAdLoad((T) templateSplashAd);
                // Cleared so a repeated render callback cannot deliver a second ad.
                mRequestListener = null;
            }
            if (mAdModel != null) {
                mAdModel.setDspReqTime(System.currentTimeMillis() - curTime);
            }
            JadRecordManager.recordJadStatus(mAdModel, 6, "", getBaseRecordMap());
        }

        @Override
        public void onRenderFailure(int errCode, String errMsg) {
            AdLogger.e("-------msg"," ------ jad sdk onAdRenderFailed fail:  渲染失败"
                    + "  , 耗时 : " + (System.currentTimeMillis() - curTime) + " \n code = "+ errCode+" ,errMsg = " + errMsg);
            ErrorCallBackUtil.errorCallBack(mRequestListener, errCode,  errMsg);
            mRequestListener = null;

            // Here the listener is checked inside the posted runnable, so a listener set before
            // the post runs still receives onAdShowError.
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    if (mIAdInteractionListener != null) {
                        mIAdInteractionListener.onAdShowError();
                    }
                }
            });
            JadRecordManager.recordJadStatus(mAdModel, 5, "渲染失败 errCode: " + errCode + " , errMsg: " + errMsg);
        }

        @Override
        public void onClick() {
            AdLogger.i("-------msg"," ------ jad sdk onAdClicked 点击");
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    if (mIAdInteractionListener != null) {
                        mIAdInteractionListener.onAdClicked();
                    }
                }
            });

                // A click records status 4 without the base map.
                JadRecordManager.recordJadStatus(mAdModel, 4 , "");
        }

        @Override
        public void onExposure() {
            AdLogger.i("-------msg"," ------ jad sdk onAdExposure 曝光");
            AdUtil.postOnMainAuto( new Runnable() {
                @Override
                public void run () {
                    if (mIAdInteractionListener != null) {
                        mIAdInteractionListener.onAdShow();
                    }
                }
            });

            // Exposure refreshes the stored request time before status 3 is recorded.
            if (mAdModel != null) {
                mAdModel.setDspReqTime(System.currentTimeMillis() - curTime );
            }

            JadRecordManager.recordJadStatus(mAdModel, 3, "", getBaseRecordMap());
        }

        @Override
        public void onClose() {
            AdLogger.i("-------msg"," ------ jad sdk onAdDismissed 关闭");
            AdUtil.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    if (mIAdInteractionListener != null) {
                        // A close from the SDK is forwarded as a skip.
                        mIAdInteractionListener.onAdSkip();
                    }
                }
            });
            mRequestListener = null;
        }
    };

    /**
     * Needs mSplashView from onRenderSuccess. JADLiteTemplateSplashAd.addAdToFirstView calls it
     * with its intercept layout as the container.
     */
    public void showAd(ViewGroup container) {
        if (mAdModel != null) {
            mAdModel.setDspReqTime(System.currentTimeMillis() - curTime);
        }
        AdLogger.i("-------msg", " ------ jad sdk showAd  show");
        // With no container or no rendered view, it returns before any listener, skip button or
        // timeout is installed.
        if (container == null || mSplashView == null) {
            JadRecordManager.recordJadStatus(mAdModel, 10, "");
            return;
        }
        JadRecordManager.recordJadStatus(mAdModel, 8, "", getBaseRecordMap());
        // Tracks how long the ad view stays attached. The listener removes itself on the first
        // detach, so each show is reported once.
        mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Zero means the view detached without ever attaching, which is reported as status 13.
            long attachTime = 0;

            @Override
            public void onViewAttachedToWindow(View view) {
                attachTime = System.currentTimeMillis();
                Map<String, String> map = getBaseRecordMap();
                setReportWH(view, map);
                JadRecordManager.recordJadStatus(mAdModel, 11, "", map);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (attachTime > 0) {
                    long expendTime = System.currentTimeMillis() - attachTime;
                    Map<String, String> map = getBaseRecordMap();
                    // Example: attached at 1000 ms and detached at 4200 ms gives showTime 3200.
                    map.put("showTime", "" + expendTime);
                    setReportWH(view, map);
                    JadRecordManager.recordJadStatus(mAdModel, 12, "", map);
                } else {
                    JadRecordManager.recordJadStatus(mAdModel, 13, "", getBaseRecordMap());
                }
                mSplashView.removeOnAttachStateChangeListener(this);
            }
        });
        // The ad view fills the container.
        container.addView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Posted to the view's queue, so status 9 is recorded on a later main-loop pass, after the
        // view was added.
        mSplashView.post(new Runnable() {
            @Override
            public void run() {
                JadRecordManager.recordJadStatus(mAdModel, 9, "", getBaseRecordMap());
            }
        });

        if (hiddenSkip) {
            addSkipView(container);
        }
        // After 5000 ms the runnable removes the splash view unless the skip click already did;
        // that click also cancels this callback.
        container.postDelayed(removeSplashViewRunnable,5000);
    }

    /**
     * Adds the drawn size, the screen size and a valid_show flag to the report map. A null view or
     * map leaves the map untouched.
     */
    private void setReportWH(View view, Map<String, String> map) {
        if (view == null || map == null) {
            return;
        }
        int draw_w = view.getWidth();
        int draw_h = view.getHeight();
        int screen_width = ScreenUtils.getPhoneWidth(view.getContext());
        int screen_height = ScreenUtils.getPhoneHeight(view.getContext());
        map.put("v_width", "" + draw_w);
        map.put("v_heigh", "" + draw_h);
        map.put("jd_screen_width", "" + screen_width);
        map.put("jd_screen_heigh", "" + screen_height);
        // Valid means full screen width and at least half the screen height. Example: a 1080x1600
        // view on a 1080x2340 screen passes, since 1600 >= 1170.
        map.put("valid_show", "" + (draw_w >= screen_width && draw_h >= (0.5f * screen_height)));
    }

    /**
     * Shared by the showAd timeout and the skip click; the click removes it from the container's
     * queue.
     */
    private Runnable removeSplashViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mJadSplash != null && !finished) {
                finished = true;
                mJadSplash.removeSplashView();
            }
        }
    };

    private void addSkipView(final ViewGroup splashAdLayout) {
        try {
            Context context = splashAdLayout.getContext();
            // Any view already in the container with the skip-layout id is removed before a new
            // layout is inflated.
            View oldSkipView = splashAdLayout.findViewById(ResUtil.getId(context, "xm_ad_splash_lite_skip_layout"));
            if (oldSkipView != null) {
                splashAdLayout.removeView(oldSkipView);
            }
            // With attachToRoot true, inflate returns the container itself, so the text view below
            // is looked up across the whole container.
            View view = MyInflateHelper.getLayoutInflate(context)
                    .inflate(ResUtil.getLayoutId(context, "xm_ad_splash_lite_jd_skip_layout"), splashAdLayout, true);
            TextView adCountDown = view.findViewById(ResUtil.getId(context, "host_count_down_text"));
            adCountDown.setBackground(SdkResource.getDrawable(ResUtil.getDrawableId(context, "xm_ad_lite_welcome_count_bg")));
            // Passes the activity while the reference still holds it, otherwise null.
            SplashAdUtil.setViewSafeDistance(mActivityWK != null ? mActivityWK.get() : null, adCountDown);
            adCountDown.setVisibility(View.VISIBLE);
            // Skip tip style 1 picks the longer label; any other value picks the short one.
            adCountDown.setText(mAdModel.getSkipTipStyle() == 1 ? "跳过广告" : "跳过");
            adCountDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the ad once and cancels the pending 5-second timeout.
                    if (mJadSplash != null && !finished) {
                        finished = true;
                        mJadSplash.removeSplashView();
                        splashAdLayout.removeCallbacks(removeSplashViewRunnable);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("slotid=1,method=addSkipView");
            AdSdkCrashLogHandler.getInstance().reportCrash(t, sb);
        }
    }

    /**
     * Returns a new map on each call because callers add their own keys to it.
     */
    private Map<String, String> getBaseRecordMap() {
        Map<String, String> map = new HashMap<>();
        map.put("isAppForeground",( AdUtil.isAppForeground(ContextUtils.getAppContext()))+"");
        return map;
    }
}
