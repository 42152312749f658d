/*
 * Stand-in for the Baidu ad SDK's splash listener, which no registry serves.
 */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(String msg);

    void onLpClosed();

    void onAdPresent();

    void onAdDismissed();

    void onAdSkip();

    void onADLoaded();

    void onAdExposed();

    void onAdClick();
}
