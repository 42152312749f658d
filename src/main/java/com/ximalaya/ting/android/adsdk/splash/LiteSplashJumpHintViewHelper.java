package com.ximalaya.ting.android.adsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Adds the jump hint to a splash ad: a bar near the bottom whose click is the ad's click.
 */
public class LiteSplashJumpHintViewHelper {
    private final ISplashJumpHintProvider mProvider;

    public LiteSplashJumpHintViewHelper(ISplashJumpHintProvider provider) {
        mProvider = provider;
    }

    /**
     * @param noBottomLogo true when no logo bar is under the ad, so the hint sits lower
     * @param component    the third-party component when a network's SDK draws the ad, else null
     */
    public void addHintView(Activity activity, AdModel adModel, boolean noBottomLogo, final ISplashThirdSDKAdComponent component) {
        SplashAdHintGotoOtherAppView hintView = new SplashAdHintGotoOtherAppView(activity);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProvider.invokeAdClick(component != null, null);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        float density = activity.getResources().getDisplayMetrics().density;
        params.bottomMargin = (int) ((noBottomLogo ? 48 : 96) * density);
        mProvider.addJumpView(hintView, params, false, null);
    }
}
