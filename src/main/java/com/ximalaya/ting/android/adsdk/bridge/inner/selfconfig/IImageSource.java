/*
 * The host implements displayImage. The SDK passes the url, the target view, Options made through
 * Options.Builder, and a callback that receives the url with the resulting bitmap.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The host's image loader, given to the SDK at init; the SDK loads no images itself.
 */
public interface IImageSource {

    void displayImage(String url, ImageView imageView, Options options, DisplayCallBack callBack);

    interface DisplayCallBack {
        void onResponse(String url, Bitmap bitmap);
    }

    class Options {
        /**
         * Copied from the Builder inside the private constructor, so later Builder changes do not
         * alter a built Options; it is 0 when never set.
         */
        public final int defaultImageSource;

        private Options(Builder builder) {
            defaultImageSource = builder.defaultImageSource;
        }

        public static class Builder {
            private int defaultImageSource;

            public Builder defaultImageSource(int defaultImageSource) {
                this.defaultImageSource = defaultImageSource;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
