package com.ximalaya.ting.android.adsdk.external;

/**
 * The host's video playing options for a native ad view.
 */
public class XmVideoOption {
}
