/*
 * Shows a lite splash ad by placing a LiteSplashAdView in the host's root view and answering that
 * view's callbacks through an inner dispatcher that calls back into this class and its base. The
 * constructor keeps the source result and model. addAdToFirstView then creates the view and hands
 * it the model, the source result and the dispatcher. The view later calls the dispatcher to run
 * the countdown, report clicks, toggle the skip and logo views and report the real exposure. That
 * exposure records the show, inflates the bottom mark views and notifies listeners. getOtherInfo
 * builds an extra-info map once and caches it.
 */
package com.ximalaya.ting.android.adsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.adapter.base.lite.AbstractLiteSplashAd;
import com.ximalaya.ting.android.adsdk.base.util.MyInflateHelper;
import com.ximalaya.ting.android.adsdk.base.util.ResUtil;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.SDKAdReportModel;
import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;
import com.ximalaya.ting.android.adsdk.manager.ClickHandler;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.model.record.IClickIntercept;
import com.ximalaya.ting.android.adsdk.model.record.IShowIntercept;
import com.ximalaya.ting.android.adsdk.splash.AdSourceFromView;
import com.ximalaya.ting.android.adsdk.splash.ISplashAdDispatcher;
import com.ximalaya.ting.android.adsdk.splash.LiteSplashAdView;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil;
import com.ximalaya.ting.android.adsdk.splash.SplashSourceResult;
import com.ximalaya.ting.android.adsdk.splash.SplashStateRecord;
import com.ximalaya.ting.android.adsdk.util.AdModelAdapterUtl;
import com.ximalaya.ting.android.adsdk.util.AdTypeUtil;
import com.ximalaya.ting.android.adsdk.util.AssertUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class XmLiteSplashAd extends AbstractLiteSplashAd<AdModel> {
    /**
     * Comes from the constructor and may be null; every use checks it. It supplies the local and
     * downloaded flags for the exposure record and the mark bitmap for the ad tag.
     */
    private final SplashSourceResult mSplashSourceResult;
    /**
     * Built on the first getOtherInfo call that finds a model, then returned unchanged on later
     * calls.
     */
    private Map<String,Object> otherInfo;
    private LiteSplashAdView mSplashView;
    /**
     * Stays null unless setBrandLogoState shows the logo, so setLogoViewVisible checks it before
     * use.
     */
    @Nullable
    private ImageView mAdLogo;

    /**
     * Set only by addMarkView during the real show, so it is null before that point.
     */
    private View mMarkViews;
    /**
     * Handed to LiteSplashAdView in addAdToFirstView; each callback forwards to this class or its
     * base.
     */
    private final ISplashAdDispatcher mDispatcher= new ISplashAdDispatcher() {
        @Override
        public void startCountDown() {
            // The countdown starts only when canCustomCountDown allows it; otherwise this call
            // does nothing.
            if (canCustomCountDown()){
                startShowCountDown();
            }
        }

        @Override
        public boolean isCountDownFinished() {
            return XmLiteSplashAd.this.isCountDownFinished();
        }

        @Override
        public void restartCountDownTime() {
            XmLiteSplashAd.this.restartCountDownTime();
        }

        @Override
        public void cancelShowCountDown() {
            XmLiteSplashAd.this.cancelShowCountDownTime();
        }

        // Guards onAdRealShow so that the exposure is recorded and notified at most once for this
        // dispatcher.
        private boolean isAdRealShowed;
        @Override
        public void onUnitedAnimationBegin() {

        }

        @Override
        public void onUnitedAnimationEnd() {

        }

        @Override
        public void invokeAdClick(AdDownUpPositionModel model, boolean isHintClick, IClickIntercept intercept) {
            AdModel adModel = getAdModel();
            // clickable area type 2: only the hint area triggers the click
            if (adModel != null && adModel.getClickableAreaType() == 2 && !isHintClick){
                changeHintColor(XmAdSDK.getContext());
                return;
            }
            // autoClick is false, so onClick also calls notifyAdClicked after recording.
            onClick(model,intercept,false);
        }

        @Override
        public void setBottomSpaceHeight(int height) {
            setBottomLogoHeight(height);
        }

        @Override
        public IFragmentManager getFragmentManager() {
            return XmLiteSplashAd.this.mFragmentManager;
        }

        @Override
        public int[] getUnitZoomRect() {
            return null;
        }

        @Override
        public Activity getActivity() {
            WeakReference<Activity> activityWR = getActivityWR();
            // Returns the activity only while the weak reference is alive and the activity is not
            // finishing, otherwise null.
            return activityWR != null && activityWR.get() != null && !activityWR.get().isFinishing()?activityWR.get():null;
        }

        @Override
        public void onAdRealShow(AdModel model,SplashStateRecord splashStateRecord) {
            if (isAdRealShowed){
                // A second call is reported through AssertUtil, and the return then skips any
                // repeat recording.
                AssertUtil.throwException("已经真正展示过一次了,debug环境下会抛出异常");
                return;
            }
            isAdRealShowed = true;
            boolean isFromLocal = false;
            boolean hasDownload = false;
            // A null source result leaves both flags false in the exposure record.
            if (mSplashSourceResult != null){
                isFromLocal = mSplashSourceResult.isFromLocal();
                hasDownload = mSplashSourceResult.isHasDownload();
            }
            XmLiteSplashAd.this.onAdShowToRecord(isFromLocal, hasDownload, new IShowIntercept() {
                @Override
                public void intercept(SDKAdReportModel.Builder builder) {
                    if (splashStateRecord != null) {
                        builder.showType(splashStateRecord.getShowStyle());
                        // A non-negative boot-up order is reported as it is; for example, order 3
                        // is sent as 3, while a negative order leaves the builder unchanged.
                        if (splashStateRecord.getBootUpOrder() >= 0) {
                            builder.bootUpOrder(splashStateRecord.getBootUpOrder());
                        }
                    }
                }
            });

            // The steps run in this order: record the exposure, call onRealShow, inflate the mark
            // views, then notify. Before this runs, setLogoViewVisible finds no mark views to
            // toggle.
            XmLiteSplashAd.this.onRealShow(splashStateRecord);
            XmLiteSplashAd.this.addMarkView(model,splashStateRecord);
            XmLiteSplashAd.this.notifyAdShow();
        }

        @Override
        public void setSkipViewVisible(boolean isVisible) {
            if (isVisible) {
                // Countdown text is refreshed from the model only when showing; hiding just
                // changes visibility.
                XmLiteSplashAd.this.setCountDownViewData(getAdModel());
            }
            TextView countDownTv = XmLiteSplashAd.this.getCountDownTv();
            if (countDownTv != null) {
                countDownTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setLogoViewVisible(boolean isVisible) {
            if (XmLiteSplashAd.this.mAdLogo != null){
                XmLiteSplashAd.this.mAdLogo.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
            if (XmLiteSplashAd.this.mMarkViews != null){
                XmLiteSplashAd.this.mMarkViews.setVisibility(isVisible?View.VISIBLE:View.GONE);
            }
        }

        @Override
        public void finishShow() {
            XmLiteSplashAd.this.notifyAdSkip();
        }

        @Override
        public void openWebUrl(String finalUrl) {
            ClickHandler.gotoWeb(finalUrl, AdModelAdapterUtl.adapterAdModel(getAdModel()));
        }

        @Override
        public void updateMaxFlipDistance(int maxDistance) {
            // The state record is not created here; when it is null, the distance is dropped.
            if ( mSplashStateRecord != null){
                mSplashStateRecord.setMaxFlipDistance(maxDistance);
            }
        }

        @Override
        public void removeRootViewBg() {
            // Clears the ad layout background and removes every hint view, in that order.
            XmLiteSplashAd.this.resetAdLayoutBg();
            XmLiteSplashAd.this.removeAllHintView();
        }

        @Override
        public ViewGroup getFullAdLayout() {
            return XmLiteSplashAd.this.getFullAdLayout();
        }

        @Override
        public ViewGroup getAdLayout() {
            return XmLiteSplashAd.this.getAdLayout();
        }

        @Override
        public void onFloatLayerShow(View floatLayoutView) {
            //更新广告蒙层跳过热区
            SplashAdUtil.updateAroundSkipTouchTypeOnJumpViewAdd(getAdModel(),floatLayoutView,getCountDownClickNoClickLay());
        }

    };

    public XmLiteSplashAd(AdModel adModel, WeakReference<Activity> activityWR, SplashSourceResult splashSourceResult) {
        super(adModel, activityWR);
        mSplashSourceResult = splashSourceResult;
        updateAdModel(adModel);
    }

    @Override
    protected void addAdToFirstView(ViewGroup rootView) {
        // Inserted at index 0, so the view sits beneath any children already in the root view,
        // and filling it in both directions.
        mSplashView = new LiteSplashAdView(rootView.getContext());
        rootView.addView(mSplashView,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Data and the dispatcher are set after the view is attached to the root view.
        mSplashView.setData(getAdModel(),mSplashSourceResult, mDispatcher);
    }



    /**
     * 添加底部logo 不同情况
     */
    private void addMarkView(AdModel model,SplashStateRecord splashStateRecord){
        // Nothing is added without a model and an ad layout. Because inflate is called with
        // attachToRoot true, it returns the ad layout itself, so the lookups below search the
        // whole ad layout.
        if (model != null && getAdLayout() != null) {
            Context context = getAdLayout().getContext();
            View markView = MyInflateHelper.getLayoutInflate(context)
                    .inflate(ResUtil.getLayoutId(context, SplashAdUtil.isFullStyle(model)?"xm_ad_splash_mark_views_for_full":"xm_ad_splash_mark_views"), getAdLayout(), true);
            ImageView brandLogo = markView.findViewById(ResUtil.getId(context, "host_brand_logo"));
            ImageView adTagMark = markView.findViewById(ResUtil.getId(context, "host_ad_tag_mark"));
            TextView wifiLoadedTag = markView.findViewById(ResUtil.getId(context, "host_wifi_loaded_tag"));
            AdSourceFromView adSourceFromView = markView.findViewById(ResUtil.getId(context, "host_splash_ad_source_from"));
            setBrandLogoState(brandLogo);
            setAdTagMarkState(model,adTagMark,mSplashSourceResult);
            setWifiTagState(wifiLoadedTag,splashStateRecord);
            setAdSourceFromState(model,adSourceFromView);
            // Kept so that setLogoViewVisible can hide or show the whole mark group later.
            mMarkViews = markView.findViewById(ResUtil.getId(context, "xm_ad_splash_ad_mark_lay"));
        }
    }

    private void setAdSourceFromState(AdModel adModel, AdSourceFromView adSourceFromView) {
        // If the layout has no source-from view, this step is skipped.
        if (adSourceFromView == null){
            return;
        }
        adSourceFromView.setAdvertis(adModel,"loading");
        adSourceFromView.setVisibility(View.VISIBLE);
    }

    private void setWifiTagState(TextView wifiLoadedTag, SplashStateRecord splashStateRecord) {
        if (wifiLoadedTag != null && splashStateRecord != null){
            // Only show styles 1 and 2 make the WiFi tag visible; for other styles it keeps its
            // inflated visibility.
            if (splashStateRecord.getShowStyle() == 1
                    || splashStateRecord.getShowStyle() == 2){
                wifiLoadedTag.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAdTagMarkState(AdModel adModel, ImageView adTagMark, SplashSourceResult splashSourceResult) {
        if (adModel != null && getAdLayout() != null){
            // Passes the pre-loaded mark bitmap when a source result exists, otherwise null.
            SplashAdUtil.setAdMaskDrawable(adModel, adTagMark, splashSourceResult != null?splashSourceResult.mAdMarkBitmap:null);
            adTagMark.setVisibility(View.VISIBLE);
            // The safe distance is applied only to non-full-style ads, and only while the activity
            // is still reachable.
            if (!SplashAdUtil.isFullStyle(adModel) && getActivityWR() != null && getActivityWR().get() != null) {
                SplashAdUtil.setViewSafeDistance(getActivityWR().get(), adTagMark);
            }
        }
    }

    /**
     * 处理品牌logo
     */
    private void setBrandLogoState(ImageView adLogo) {
        // needShowLogo always returns true, so the logo appears exactly for full-style ads that
        // are not third-party ads.
        if (SplashAdUtil.isFullStyle(getAdModel()) && !AdTypeUtil.isThirdAd(getAdModel()) && needShowLogo()){
            adLogo.setImageDrawable(mFullLogoDrawable);
            Activity activity = getActivityWR() != null ? getActivityWR().get() : null;
            SplashAdUtil.setViewSafeDistance(activity, adLogo);
            adLogo.setVisibility(View.VISIBLE);
            // Kept so that setLogoViewVisible can toggle the logo later.
            mAdLogo = adLogo;
        }
    }


    @Override
    protected void onClick(AdDownUpPositionModel model,IClickIntercept intercept, boolean autoClick) {
        // Falls back to the stored position model when none is passed. The caller's intercept runs
        // first; the show type is then filled from the state record only if it is still 0 or less.
        // For example, 0 with record style 2 is reported as 2.
        onAdClickToRecord(model != null ? model : getAdDownUpPositionModel(), new IClickIntercept() {
            @Override
            public void intercept(SDKAdReportModel.Builder builder) {
                if (intercept != null){
                    intercept.intercept(builder);
                }
                if (builder.getShowType() <= 0 && mSplashStateRecord != null) {
                    builder.showType(mSplashStateRecord.getShowStyle());
                }
            }
        },false);
        // Automatic clicks are recorded but do not notify click listeners.
        if (!autoClick) {
            notifyAdClicked();
        }
    }

    private boolean needShowLogo(){
        return true;
    }

    public int getMediationType() {
        return 3;
    }

    public boolean suggestFinishUseTranslationZ() {
        return false;
    }



    @Override
    public Map<String, Object> getOtherInfo() {
        if (otherInfo != null) {
            return otherInfo;
        }
        // With no model, null is returned and nothing is cached, so a later call tries again.
        AdModel adModel = getAdData();
        if (adModel == null) {
            return null;
        }
        // Holds the raw response data, the click flag, the bottom-display flag for the model's
        // show style and jump mode, the landing-page flag, the response id and the client IP.
        otherInfo = new HashMap<>();
        otherInfo.put("adContent", adModel.getAdResponseResultData());
        otherInfo.put("ad_info_1",adModel.isShouldXmClick());
        otherInfo.put("showOverToShowBottom", SplashAdUtil.showOverToShowBottom(adModel.getShowstyle(),adModel.getJumpModeType()));
        otherInfo.put("isLandingPageWebAd", SplashAdUtil.isLandingPageWebAd(adModel));
        otherInfo.put("responseId",adModel.getResponseId());
        otherInfo.put("clientIp",adModel.getClientIp());
        return otherInfo;
    }

    public void setSplashUnitedAdListener(ISplashAd.IUnitedAdListener iUnitedAdListener) {

    }
}
