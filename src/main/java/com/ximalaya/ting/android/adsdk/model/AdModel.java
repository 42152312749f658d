/*
 * One ad entry of the server's splash response: an in-house adx ad (adtype 0) that carries its
 * own price, or a third-party dsp slot that its network's SDK must load before it can bid. The
 * JSON constructor reads the response fields by name; the setters hold what a round writes back.
 */
package com.ximalaya.ting.android.adsdk.model;

import org.json.JSONObject;

/**
 * The fields read from JSON have no setters; commonReportMap, rtbEcpmStr, currentDspRtbPrice and
 * dspReqTime are the four that can change after construction.
 */
public class AdModel {
    private long adid;
    private int adtype;
    /**
     * 0 when the key is missing; optDouble also falls back to 0 for a value it cannot read as a
     * number.
     */
    private double price;
    private int rankLevel;
    private double rtbBaseMinPrice;
    private double bidMinPrice;
    /**
     * Read from "isMobileRtb", and virtualAd from "isVirtual"; these field names differ from their
     * JSON keys.
     */
    private boolean mobileRtb;
    private boolean virtualAd;
    /**
     * optString gives "" rather than null when the key is absent, so entries parsed from JSON
     * never hold a null string here.
     */
    private String dspPositionId;
    /**
     * 0 when the key is absent.
     */
    private int dspTimeout;
    private boolean slotRealBid;
    private String slotAdm;
    /**
     * Read from the key "positionId", not "adPositionId".
     */
    private String adPositionId;
    private long responseId;
    private String adUniqId;
    private String clientIp;
    private int showstyle;
    private int skipTipStyle;
    private int jumpModeType;
    private int clickableAreaType;
    private boolean shouldXmClick;
    private String realLink;
    private String sourceName;
    /**
     * The entire entry serialized back to text, including keys this class does not read.
     */
    private String adResponseResultData;
    /**
     * Falls back to "{}" rather than the "" the other strings get.
     */
    private String commonReportMap;
    /**
     * These three are not read from JSON; they stay null or 0 until a setter fills them in during
     * a round.
     */
    private String rtbEcpmStr;
    private double currentDspRtbPrice;
    private long dspReqTime;

    /**
     * Leaves every field at its Java default, so the strings here are null, while the JSON
     * constructor gives "".
     */
    public AdModel() {
    }

    /**
     * Missing keys give 0, false or "" instead of throwing, and a null json throws
     * NullPointerException. Example: {"adid":7,"adtype":4} gives adid 7 and adtype 4, which
     * SDKTypeManager maps to GDT, with price 0 and every string "".
     */
    public AdModel(JSONObject json) {
        adid = json.optLong("adid");
        adtype = json.optInt("adtype");
        price = json.optDouble("price", 0);
        rankLevel = json.optInt("rankLevel");
        rtbBaseMinPrice = json.optDouble("rtbBaseMinPrice", 0);
        bidMinPrice = json.optDouble("bidMinPrice", 0);
        mobileRtb = json.optBoolean("isMobileRtb");
        virtualAd = json.optBoolean("isVirtual");
        dspPositionId = json.optString("dspPositionId");
        dspTimeout = json.optInt("dspTimeout");
        slotRealBid = json.optBoolean("slotRealBid");
        slotAdm = json.optString("slotAdm");
        adPositionId = json.optString("positionId");
        responseId = json.optLong("responseId");
        adUniqId = json.optString("adUniqId");
        clientIp = json.optString("clientIp");
        showstyle = json.optInt("showstyle");
        skipTipStyle = json.optInt("skipTipStyle");
        jumpModeType = json.optInt("jumpModeType");
        clickableAreaType = json.optInt("clickableAreaType");
        shouldXmClick = json.optBoolean("shouldXmClick");
        realLink = json.optString("realLink");
        sourceName = json.optString("sourceName");
        commonReportMap = json.optString("commonReportMap", "{}");
        // Serialized after parsing, so it keeps the input as given, not the defaults filled in
        // above.
        adResponseResultData = json.toString();
    }

    public long getAdid() {
        return adid;
    }

    public int getAdtype() {
        return adtype;
    }

    public double getPrice() {
        return price;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public double getRtbBaseMinPrice() {
        return rtbBaseMinPrice;
    }

    public double getBidMinPrice() {
        return bidMinPrice;
    }

    public boolean isMobileRtb() {
        return mobileRtb;
    }

    public boolean isVirtualAd() {
        return virtualAd;
    }

    public String getDspPositionId() {
        return dspPositionId;
    }

    public int getDspTimeout() {
        return dspTimeout;
    }

    public boolean isSlotRealBid() {
        return slotRealBid;
    }

    public String getSlotAdm() {
        return slotAdm;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public long getResponseId() {
        return responseId;
    }

    public String getAdUniqId() {
        return adUniqId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getShowstyle() {
        return showstyle;
    }

    public int getSkipTipStyle() {
        return skipTipStyle;
    }

    public int getJumpModeType() {
        return jumpModeType;
    }

    public int getClickableAreaType() {
        return clickableAreaType;
    }

    public boolean isShouldXmClick() {
        return shouldXmClick;
    }

    public String getRealLink() {
        return realLink;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAdResponseResultData() {
        return adResponseResultData;
    }

    public String getCommonReportMap() {
        return commonReportMap;
    }

    public void setCommonReportMap(String commonReportMap) {
        this.commonReportMap = commonReportMap;
    }

    public String getRtbEcpmStr() {
        return rtbEcpmStr;
    }

    public void setRtbEcpmStr(String rtbEcpmStr) {
        this.rtbEcpmStr = rtbEcpmStr;
    }

    public double getCurrentDspRtbPrice() {
        return currentDspRtbPrice;
    }

    public void setCurrentDspRtbPrice(double currentDspRtbPrice) {
        this.currentDspRtbPrice = currentDspRtbPrice;
    }

    public long getDspReqTime() {
        return dspReqTime;
    }

    public void setDspReqTime(long dspReqTime) {
        this.dspReqTime = dspReqTime;
    }

    @Override
    public String toString() {
        // Only adid, adtype and price appear, e.g. "AdModel{adid=7, adtype=4, price=0.0}".
        return "AdModel{adid=" + adid + ", adtype=" + adtype + ", price=" + price + "}";
    }
}
