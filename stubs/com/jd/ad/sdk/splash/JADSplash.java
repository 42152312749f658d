/*
 * Stand-in for the JAD (JD) ad SDK's splash ad, which no registry serves. loadAd answers on the
 * main looper: an empty slot id is a load failure; otherwise load success, with the price (fen)
 * read from the ad markup, a JSON object such as {"price":1500}, then render success with a plain
 * panel. The panel reports its exposure when it is attached and a click when tapped;
 * removeSplashView takes it off the screen and reports the close.
 */
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class JADSplash {
    public static final int ERROR_EMPTY_SLOT = 10001;

    private final Context mContext;
    private final String mSlotId;
    private final String mAdm;
    private Extra mExtra;
    private View mSplashView;
    private JADSplashListener mListener;

    public static class Extra {
        private final int mPrice;

        Extra(int price) {
            mPrice = price;
        }

        public int getPrice() {
            return mPrice;
        }
    }

    public JADSplash(Context context, String slotId, String adm) {
        mContext = context;
        mSlotId = slotId;
        mAdm = adm;
    }

    public void loadAd(final JADSplashListener listener) {
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mSlotId)) {
                    listener.onLoadFailure(ERROR_EMPTY_SLOT, "empty slot id");
                    return;
                }
                int price = 0;
                try {
                    price = new JSONObject(mAdm).getInt("price");
                } catch (Exception ignored) {
                }
                mExtra = new Extra(price);
                listener.onLoadSuccess();
                listener.onRenderSuccess(createView());
            }
        });
    }

    private View createView() {
        mSplashView = new View(mContext);
        mSplashView.setBackgroundColor(Color.parseColor("#FFD0312D"));
        mSplashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick();
            }
        });
        mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mListener.onExposure();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return mSplashView;
    }

    public Extra getJADExtra() {
        return mExtra;
    }

    public void removeSplashView() {
        if (mSplashView != null && mSplashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
        }
        mListener.onClose();
    }
}
