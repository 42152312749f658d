/*
 * Builds and records one "mobileRtbAds" trace entry for a finished real-time-bidding round, from
 * the winning ad, the other ads that responded and the ad models that timed out. recordRtbAd
 * copies the three inputs into its own lists and fills the trace's header fields (responseId,
 * positionId). It then turns each ad into a JSON object through createRtbAdJson and stores them
 * all as one string field before handing the trace to record. The per-ad builder reads an optional
 * parallel-load AB id out of the ad's common report map JSON.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog;

import android.text.TextUtils;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.BaseTraceRecord;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.NoLoadAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AdUtil;
import com.ximalaya.ting.android.adsdk.bridge.importsdk.IXmLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.util.EncryptPriceUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashRtbAdRecord extends BaseTraceRecord implements ISplashRtbAdRecord {

    /**
     * Winner of the current round; cleared to null after a full report is recorded.
     */
    private AbstractBaseAd mBestAbstractAd;
    /**
     * Ads that returned a response, copied from the caller's list so later changes to that list do
     * not affect the report.
     */
    private List<AbstractBaseAd> mAllAdList;
    /**
     * Ad models whose requests did not return in time; each one is reported with dspResult 3.
     */
    private List<AdModel> mTimeOutAdList;

    /**
     * Reports the winner with rtbResult 1, every other responded ad with rtbResult 0, and each
     * timed-out model with dspResult 3 and rtbResult 0. All entries go into one JSON array, so the
     * trace carries every ad of the round in a single entry.
     */
    @Override
    public void recordRtbAd(AbstractBaseAd bestAbstractAd, List<AbstractBaseAd> finalAllAbstractAdList, List<AdModel> dspRequestList) {
        mBestAbstractAd = bestAbstractAd;
        // The list is reused when present and cleared first, so ads left over from an earlier call
        // never leak into this report.
        if (mAllAdList == null) {
            mAllAdList = new CopyOnWriteArrayList<>();
        } else {
            mAllAdList.clear();
        }
        if (finalAllAbstractAdList != null && !finalAllAbstractAdList.isEmpty()) {
            mAllAdList.addAll(finalAllAbstractAdList);
        }
        if (mTimeOutAdList == null) {
            mTimeOutAdList = new CopyOnWriteArrayList<>();
        } else {
            mTimeOutAdList.clear();
        }
        if (dspRequestList != null && !dspRequestList.isEmpty()) {
            mTimeOutAdList.addAll(dspRequestList);
        }
        AdLogger.i("------msg_rtb", "XmXLog  上报: mBestAbstractAd = " + mBestAbstractAd + " ,有返回的mAllAdList = " + mAllAdList + " ， 超时的list = " + mTimeOutAdList);
        String event = "mobileRtbAds";
        // The trace object is created before the empty-round check, so even a round with no ads at
        // all still records its base fields.
        IXmLogger xmLogger = createTraceApi(event);
        AdLogger.i("------msg_rtb", "XmXLog  基础信息 = " + xmLogger.getLogContent());
        // A round with no winner, no responses and no timeouts records only the base trace and
        // returns early, without the ad report list.
        if (mBestAbstractAd == null) {
            if (mAllAdList == null || mAllAdList.isEmpty()) {
                if (mTimeOutAdList == null || mTimeOutAdList.isEmpty()) {
                    AdLogger.e("------msg_rtb", "XmXLog error 上报: " + xmLogger.getLogContent());
                    record(xmLogger);
                    return;
                }
            }
        }
        JSONArray reportArray = new JSONArray();
        AdModel bestAdModel = null;
        if (mBestAbstractAd != null && mBestAbstractAd.getAdModel() != null) {
            bestAdModel = mBestAbstractAd.getAdModel();
        }
        // isCacheOpen is always reported as 0 by this method.
        xmLogger.put("isCacheOpen", "" + 0);
        if (bestAdModel != null) {
            xmLogger.put("responseId", "" + bestAdModel.getResponseId());
            xmLogger.put("positionId", bestAdModel.getAdPositionId());
        } else {
            try {
                AdModel model = null;
                if (mAllAdList != null && !AdUtil.isEmptyCollects(mAllAdList) && mAllAdList.size()>0) {
                    if (mAllAdList.get(0) != null){
                        model = mAllAdList.get(0).getAdModel();
                    }
                }
                if (model == null) {
                    if (mTimeOutAdList != null && mTimeOutAdList.size() > 0) {
                        model = mTimeOutAdList.get(0);
                    }
                }
                if (model != null) {
                    xmLogger.put("responseId", "" + model.getResponseId());
                    xmLogger.put("positionId", model.getAdPositionId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdLogger.i("------msg_rtb", "XmXLog  基础信息+基本物料信息 = " + xmLogger.getLogContent());
        try {
            // A NoLoadAd winner, or a winner with no AdModel, adds no winning entry, though it is
            // still excluded from the losing entries below.
            if (mBestAbstractAd != null && bestAdModel != null && !(mBestAbstractAd instanceof NoLoadAd)) {//1.胜出的
                AdLogger.e("------msg_rtb", "XmXLog 上报，" +
                        " --------- -------- " + "竞胜物料 " + mBestAbstractAd);
                JSONObject jsonObject = createRtbAdJson(bestAdModel, mBestAbstractAd, mBestAbstractAd.getDspResult(), 1);
                reportArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always non-null at this point, because the list was created at the top of the method, so
        // the report list field is always written on this path.
        if (mAllAdList != null) {
            for (AbstractBaseAd abstractAd : mAllAdList) {
                // Ads without an AdModel are skipped silently, because createRtbAdJson needs the
                // model for every field.
                if (abstractAd != null && abstractAd.getAdModel() != null) {
                    try {
                        // Compared by reference, so only the exact winning instance is skipped; an
                        // equal but distinct object would be reported as a loser.
                        if (abstractAd != mBestAbstractAd) {//2.没竞胜的
                            AdLogger.e("------msg_rtb", "XmXLog 上报，" + "  =============== " + "失败 " + abstractAd);
                            JSONObject obj = createRtbAdJson(abstractAd.getAdModel(), abstractAd, abstractAd.getDspResult(), 0);
                            reportArray.put(obj);
                        }
                    } catch (Exception e) {
                        // A failure building one entry drops only that ad; the loop continues with
                        // the rest.
                        e.printStackTrace();
                    }

                }
            }
            if (mTimeOutAdList != null && !mTimeOutAdList.isEmpty() && mTimeOutAdList.size() > 0) {//3.超时未返回的
                AdLogger.e("--------msg_rtb", " --- xlog上报 ：" + " --- " + "dsp list 有超时物料 " + " ---------- ");
                for (AdModel adModel : mTimeOutAdList) {
                    try {
                        AdLogger.e("------msg_rtb", "XmXLog 上报， " + "超时" + " -- " + "物料ID = " + adModel.getAdid() + "， 超时物料 adtype = " + adModel.getAdtype());
                        // No ad object exists for a timed-out model, so createRtbAdJson fills in
                        // its fixed timeout defaults.
                        JSONObject obj = createRtbAdJson(adModel, null, 3, 0);
                        reportArray.put(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The array is stored as its string form, not as a nested JSON value.
            xmLogger.put("mobileRtbReportList", reportArray.toString());
            AdLogger.e("------msg_rtb", "XmXLog 上报物料个数 : " + reportArray.length());
        }
        AdLogger.w("------msg_rtb_time", "XmXLog 完整上报信息: " + xmLogger.getLogContent());
        record(xmLogger);
        // State is cleared after recording, so a later call starts with empty lists again.
        mBestAbstractAd = null;
        if (mAllAdList != null) {
            mAllAdList.clear();
        }
        mAllAdList = null;
        if (mTimeOutAdList != null) {
            mTimeOutAdList.clear();
        }
        mTimeOutAdList = null;
    }



    /**
     * Returns an empty object for a null model. If a JSONException interrupts the puts, it returns
     * whatever fields were added before the failure.
     */
    private JSONObject createRtbAdJson(AdModel adModel, AbstractBaseAd ad, int dspResult, int rtbResult) {
        JSONObject jsonObject = new JSONObject();
        if (adModel == null) {
            return jsonObject;
        }
        try {
            String abtestId = adModel.getCommonReportMap();
            abtestId = getParallelLoadAbIdFromCommonReportMap(abtestId);
            AdLogger.i("-------msg_parallel", " parallelLoadAbId = " + abtestId);
            jsonObject.putOpt("adid", adModel.getAdid());
            // Both prices pass through EncryptPriceUtils.encodeAdsPrice before they are written.
            // When no ad object exists, rtbPrice encodes -1.
            jsonObject.putOpt("price", EncryptPriceUtils.encodeAdsPrice(adModel.getPrice()));
            jsonObject.putOpt("adUniqId", adModel.getAdUniqId());
            jsonObject.putOpt("dspResult", dspResult);
            jsonObject.putOpt("rtbResult", rtbResult);
            jsonObject.putOpt("rtbPrice", EncryptPriceUtils.encodeAdsPrice(ad == null ? -1d : ad.getRtbPrice()));
            jsonObject.putOpt("adSource", adModel.getAdtype());
            jsonObject.putOpt("baseMinPrice", adModel.getBidMinPrice());
            if (!TextUtils.isEmpty(abtestId)) {
                jsonObject.putOpt("parallelLoadAbId", abtestId);
            }
            boolean asyncLoadConfig = false;
            jsonObject.putOpt("asyncLoadConfig", asyncLoadConfig);

            jsonObject.putOpt("slotId", ""+adModel.getDspPositionId());
            String selectResultContent = "";
            // Only a responded ad (dspResult 1) gets a suffix, " - 竞胜" when it won or " - 竞败" when
            // it lost. Timeout entries (dspResult 3) get none.
            if (dspResult == 1) {
                if (rtbResult == 1) {
                    selectResultContent = " - 竞胜";
                } else {
                    selectResultContent = " - 竞败";
                }
            }
            // With an ad object, the timing and callback fields come from it; without one
            // (timeout), they are fixed defaults.
            if (ad != null) {
                jsonObject.putOpt("timeCost", ad.getSplashTimeCost());
                jsonObject.putOpt("preTimeCost", ad.getPreSplashTimeCost());
                jsonObject.putOpt("sdkCallbackStatus", ad.getSdkCallBackStatus());
                jsonObject.putOpt("sdkCallbackMsg", ad.getSdkCallbackMsg() + selectResultContent);
                jsonObject.putOpt("startSplashTime", ad.getStartSplashTime());
                jsonObject.putOpt("dspRequestTime", ad.getStartRequestTime());
                jsonObject.putOpt("dspResponseTime", ad.getGetResponseTime());
                jsonObject.putOpt("isCacheAd", ad.isCacheAdToSort());
                jsonObject.putOpt("isDspFallbackAd", ad.isDspFallBack());
                jsonObject.putOpt("isConfigMergeAd", ad.isConfigMergeAd());

            } else {
                // Timeout defaults are timeCost 10000, -1 for each time field, and status -99999.
                // isCacheAd and isDspFallbackAd are omitted in this case.
                jsonObject.putOpt("timeCost", 10000);
                jsonObject.putOpt("preTimeCost", -1);
                jsonObject.putOpt("sdkCallbackStatus", -99999);
                jsonObject.putOpt("sdkCallbackMsg", "xmly-sdk在规定时间内未返回");
                jsonObject.putOpt("startSplashTime", -1);
                jsonObject.putOpt("dspRequestTime", -1);
                jsonObject.putOpt("dspResponseTime", -1);
                jsonObject.putOpt("isConfigMergeAd", false);
            }
            AdLogger.e("------msg_rtb", "XmXLog 单个物料信息 : jsonObject  = " + jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null when the input is empty or is not valid JSON. optString yields an empty string
     * for a missing key, and the caller treats both cases as absent.
     */
    private String getParallelLoadAbIdFromCommonReportMap(String commonReportMap) {
        String abtestId = null;
        if (!TextUtils.isEmpty(commonReportMap)) {
            try {
                JSONObject jsonObject = new JSONObject(commonReportMap);
                abtestId = jsonObject.optString("parallelLoadAbId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return abtestId;
    }

}
