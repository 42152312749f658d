/*
 * Callers set fields on a Builder, and build wraps that same Builder. toString reads the Builder's
 * fields at the moment it is called, and that text is what XmBehaviorRecordManager appends to its
 * show and click lines.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.model;

import com.ximalaya.ting.android.adsdk.bridge.model.AdDownUpPositionModel;

/**
 * One show or click report of an ad, built with its Builder.
 */
public class SDKAdReportModel {
    /**
     * The built model keeps a reference to the Builder, not a copy, so changing the Builder after
     * build changes what this report prints.
     */
    private final Builder builder;

    private SDKAdReportModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        // Example: a Builder given only showType 1 prints "showType=1, bootUpOrder=-1,
        // isFromLocal=false, hasDownload=false"; the position part is added only when a position
        // was set.
        return "showType=" + builder.showType + ", bootUpOrder=" + builder.bootUpOrder
                + ", isFromLocal=" + builder.fromLocal + ", hasDownload=" + builder.hasDownload
                + (builder.position != null ? ", " + builder.position : "");
    }

    public static class Builder {
        private int showType;
        /**
         * Printed as -1 when bootUpOrder is never called.
         */
        private int bootUpOrder = -1;
        private boolean fromLocal;
        private boolean hasDownload;
        private AdDownUpPositionModel position;

        public Builder showType(int showType) {
            this.showType = showType;
            return this;
        }

        /**
         * The Builder's only getter; the other fields can be set but not read back.
         */
        public int getShowType() {
            return showType;
        }

        public Builder bootUpOrder(int bootUpOrder) {
            this.bootUpOrder = bootUpOrder;
            return this;
        }

        public Builder source(boolean fromLocal, boolean hasDownload) {
            this.fromLocal = fromLocal;
            this.hasDownload = hasDownload;
            return this;
        }

        public Builder position(AdDownUpPositionModel position) {
            this.position = position;
            return this;
        }

        public SDKAdReportModel build() {
            return new SDKAdReportModel(this);
        }
    }
}
