package com.ximalaya.ting.android.adsdk.external.fragment;

/**
 * The host's fragment manager, for ads that open a page of their own.
 */
public interface IFragmentManager {
}
