package com.ximalaya.ting.android.adsdk.base.util;

import android.view.View;

public class ViewUtil {

    /**
     * Sets one side's padding and keeps the others: 1 left, 2 top, 3 right, 4 bottom.
     */
    public static void onlySetViewPaddingOne(View view, int padding, int direction) {
        if (view == null) {
            return;
        }
        view.setPadding(direction == 1 ? padding : view.getPaddingLeft(),
                direction == 2 ? padding : view.getPaddingTop(),
                direction == 3 ? padding : view.getPaddingRight(),
                direction == 4 ? padding : view.getPaddingBottom());
    }
}
