package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.adsdk.model.AdModel;

public class SplashAdUtil {
    /**
     * The show style of an ad that covers the whole screen, with no logo bar under it.
     */
    public static final int SHOW_STYLE_FULL = 1;

    public static boolean isFullStyle(AdModel adModel) {
        return adModel != null && adModel.getShowstyle() == SHOW_STYLE_FULL;
    }

    /**
     * A full-screen ad hides the app's bottom bar, so the bar is shown again once it is over.
     */
    public static boolean showOverToShowBottom(int showStyle, int jumpModeType) {
        return showStyle == SHOW_STYLE_FULL;
    }

    /**
     * True when a click opens a web page rather than an app.
     */
    public static boolean isLandingPageWebAd(AdModel adModel) {
        return adModel != null && adModel.getRealLink() != null && adModel.getRealLink().startsWith("http");
    }

    /**
     * Moves a view placed at the top of the screen below the status bar.
     */
    public static void setViewSafeDistance(Activity activity, View view) {
        if (activity == null || view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.topMargin < statusBarHeight) {
            params.topMargin = statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Once a jump view is on the ad, touches around the skip button are taken by the no-click
     * view there, so a touch that misses the skip never becomes an ad click.
     */
    public static void updateAroundSkipTouchTypeOnJumpViewAdd(AdModel adModel, View jumpView, View noClickView) {
        if (jumpView != null && noClickView != null) {
            noClickView.setClickable(true);
        }
    }

    public static void setAdMaskDrawable(AdModel adModel, ImageView adTagMark, Bitmap markBitmap) {
        if (adTagMark != null && markBitmap != null) {
            adTagMark.setImageBitmap(markBitmap);
        }
    }
}
