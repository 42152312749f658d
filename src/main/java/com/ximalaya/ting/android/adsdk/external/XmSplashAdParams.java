package com.ximalaya.ting.android.adsdk.external;

/**
 * The request an SDK manager hands to its network: slot id, real-bid flag and the slot's ad markup.
 */
public class XmSplashAdParams {
    private final String slotId;
    private final boolean realBid;
    private final String adm;
    private boolean fullStyle;

    public XmSplashAdParams(String slotId, boolean realBid, String adm) {
        this.slotId = slotId;
        this.realBid = realBid;
        this.adm = adm;
    }

    public String getSlotId() {
        return slotId;
    }

    public boolean isRealBid() {
        return realBid;
    }

    public String getAdm() {
        return adm;
    }

    public boolean isFullStyle() {
        return fullStyle;
    }

    public void setFullStyle(boolean fullStyle) {
        this.fullStyle = fullStyle;
    }
}
