/*
 * Stand-in for the Baidu ad SDK's native ad view, which no registry serves.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {

    public XNativeView(Context context) {
        super(context);
    }
}
