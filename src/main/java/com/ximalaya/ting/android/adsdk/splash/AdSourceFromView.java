/*
 * Sets the text view's text to the ad's source name; a null ad gives empty text.
 */
package com.ximalaya.ting.android.adsdk.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.model.AdModel;

/**
 * Names who the ad comes from, under the splash ad.
 */
public class AdSourceFromView extends TextView {

    public AdSourceFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdvertis(AdModel adModel, String positionName) {
        setText(adModel != null ? adModel.getSourceName() : null);
    }
}
