/*
 * Stand-in for the JAD (JD) ad SDK's splash listener, which no registry serves.
 */
package com.jd.ad.sdk.splash;

import android.view.View;

public interface JADSplashListener {
    void onLoadSuccess();

    void onLoadFailure(int errCode, String errMsg);

    void onRenderSuccess(View view);

    void onRenderFailure(int errCode, String errMsg);

    void onClick();

    void onExposure();

    void onClose();
}
