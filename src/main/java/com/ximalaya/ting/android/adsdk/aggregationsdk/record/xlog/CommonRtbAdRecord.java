/*
 * Builds one mobileRtbAds trace record per splash RTB round. The winning ad, every other ad that
 * answered and every model that timed out each become a JSON entry in mobileRtbReportList.
 * recordRtbAd copies its inputs into the fields, takes responseId and positionId from the first
 * model it can find, appends the entries built by createRtbAdJson, records the result, and then
 * drops the fields again. When there is no winner and both lists are empty, only the base trace
 * info is recorded.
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

public class CommonRtbAdRecord extends BaseTraceRecord implements ISplashRtbAdRecord {

    /**
     * These fields hold state only for the length of one recordRtbAd call and are reset at its
     * end.
     */
    private AbstractBaseAd mBestAbstractAd;
    private List<AbstractBaseAd> mAllAdList;
    private List<AdModel> mTimeOutAdList;

    @Override
    public void recordRtbAd(AbstractBaseAd bestAbstractAd, List<AbstractBaseAd> allAbstractAdList,
            List<AdModel> timeOutAdList) {
        mBestAbstractAd = bestAbstractAd;
        // A completed earlier call leaves both lists null, so new copy-on-write lists are usually
        // made here; clear() runs only if a list survived.
        if (mAllAdList == null) {
            mAllAdList = new CopyOnWriteArrayList<>();
        } else {
            mAllAdList.clear();
        }
        if (allAbstractAdList != null && !allAbstractAdList.isEmpty()) {
            mAllAdList.addAll(allAbstractAdList);
        }
        if (mTimeOutAdList == null) {
            mTimeOutAdList = new CopyOnWriteArrayList<>();
        } else {
            mTimeOutAdList.clear();
        }

        if (timeOutAdList != null && !timeOutAdList.isEmpty()) {
            mTimeOutAdList.addAll(timeOutAdList);
        }

        AdLogger.i("------msg_rtb", "XmXLog  上报: mBestAbstractAd = " + mBestAbstractAd +
                " ,有返回的mAllAdList = " + mAllAdList + " ， 超时的list = " + mTimeOutAdList);

        IXmLogger api = createTraceApi("mobileRtbAds");
        AdLogger.i("------msg_rtb", "XmXLog  基础信息 = " + api.getLogContent());

        if (mBestAbstractAd == null && ((mAllAdList == null || mAllAdList.isEmpty()) && (mTimeOutAdList == null
                || mTimeOutAdList.isEmpty()))) {
            //没有任何物料时只上报基础信息
            AdLogger.e("------msg_rtb", "XmXLog error 上报: " + api.getLogContent());
            record(api);
            return;
        }

        JSONArray jsonArray = new JSONArray();
        AdModel bestAdModel = mBestAbstractAd != null ? mBestAbstractAd.getAdModel() : null;
        // isCacheOpen is always reported as 0, and isCacheAdWin is added only when there is a
        // winner.
        api.put("isCacheOpen", "0");
        if (mBestAbstractAd != null) {
            api.put("isCacheAdWin", mBestAbstractAd.isCacheAdToSort() ? "1" : "0");
        }
        if (bestAdModel != null) {
            api.put("responseId", bestAdModel.getResponseId() + "");
            api.put("positionId", (bestAdModel.getAdPositionId()));
        } else {
            // With no winning model, responseId and positionId come from the first answered ad's
            // model, or else from the first timed-out model. If neither exists, both keys are left
            // out.
            try {
                AdModel model = null;
                if (mAllAdList != null && !AdUtil.isEmptyCollects(mAllAdList)
                        && mAllAdList.size() > 0 && mAllAdList.get(0) != null) {
                    model = mAllAdList.get(0).getAdModel();
                }
                if (model == null) {
                    if (mTimeOutAdList != null && mTimeOutAdList.size() > 0) {
                        model = mTimeOutAdList.get(0);
                    }
                }
                if (model != null) {
                    api.put("responseId", model.getResponseId() + "");
                    api.put("positionId", model.getAdPositionId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        AdLogger.i("------msg_rtb", "XmXLog  基础信息+基本物料信息 = " + api.getLogContent());

        try {
            // A NoLoadAd winner gets no entry here. Because the loop below skips the winner by
            // reference, it gets no entry there either.
            if (mBestAbstractAd != null && bestAdModel != null && !(mBestAbstractAd instanceof NoLoadAd)) {
                AdLogger.e("------msg_rtb", "XmXLog 上报， --------- -------- 竞胜物料 " + mBestAbstractAd);
                // The winner is tagged with rtbResult 1 and its own DSP result.
                JSONObject jsonObject = createRtbAdJson(bestAdModel, mBestAbstractAd, mBestAbstractAd.getDspResult(),
                        1);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mAllAdList was assigned earlier in this call, so this block always runs and
        // mobileRtbReportList is always put, even as an empty array.
        if (mAllAdList != null) {
            for (AbstractBaseAd advertis : mAllAdList) {
                // Each entry has its own try block, so one failing ad does not drop the rest.
                try {
                    if (advertis == null || advertis.getAdModel() == null) continue;
                    // The check is by reference, so a winner that also appears in the answered
                    // list is not reported a second time as a loss.
                    if (advertis != mBestAbstractAd) {
                        AdLogger.e("------msg_rtb", "XmXLog 上报，  =============== 失败 " + advertis);
                        JSONObject jsonObject = createRtbAdJson(advertis.getAdModel(), advertis,
                                advertis.getDspResult(),
                                0);
                        jsonArray.put(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Timed-out models have no ad object, so each gets dspResult 3, rtbResult 0 and the
            // placeholder values from createRtbAdJson.
            if (mTimeOutAdList != null && !mTimeOutAdList.isEmpty() && mTimeOutAdList.size() > 0) {
                AdLogger.e("--------msg_rtb", " --- xlog上报 ： --- dsp list 有超时物料  ---------- ");
                for (AdModel timeOutAdModel : mTimeOutAdList) {
                    try {
                        AdLogger.e("------msg_rtb", "XmXLog 上报， 超时 -- 物料ID = " + timeOutAdModel.getAdid() + "， " +
                                "超时物料 adtype = " + timeOutAdModel.getAdtype());
                        JSONObject jsonObject = createRtbAdJson(timeOutAdModel, null,
                                3, 0);
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            api.put("mobileRtbReportList", jsonArray.toString());
            AdLogger.e("------msg_rtb", "XmXLog 上报物料个数 : " + jsonArray.length());
        }

        AdLogger.w("------msg_rtb_time", "XmXLog 完整上报信息: " + api.getLogContent());
        record(api);

        //清除本次记录的物料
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
     * 封装每个物料的信息进大的mobileRtbReportList
     */
    private JSONObject createRtbAdJson(AdModel adModel, AbstractBaseAd abstractBaseAd,
            int dspResult, int rtbResult) {
        JSONObject jsonObject = new JSONObject();
        // A null model yields an empty JSON object.
        if (adModel == null) return jsonObject;
        try {
            String parallelLoadAbId = getParallelLoadAbIdFromCommonReportMap(adModel.getCommonReportMap());
            AdLogger.i("-------msg_parallel", " parallelLoadAbId = " + parallelLoadAbId);
            jsonObject.putOpt("adid", adModel.getAdid());
            // Prices are sent encoded by EncryptPriceUtils. Without an ad object, rtbPrice encodes
            // -1.
            jsonObject.putOpt("price", EncryptPriceUtils.encodeAdsPrice(adModel.getPrice()));
            jsonObject.putOpt("adUniqId", adModel.getAdUniqId());
            jsonObject.putOpt("dspResult", dspResult);
            jsonObject.putOpt("rtbResult", rtbResult);
            jsonObject.putOpt("rtbPrice", EncryptPriceUtils.encodeAdsPrice(abstractBaseAd != null ? abstractBaseAd.getRtbPrice() : -1));
            jsonObject.putOpt("adSource", adModel.getAdtype());
            jsonObject.putOpt("baseMinPrice", adModel.getBidMinPrice());
            // The key is left out when the id is null or empty.
            if (!TextUtils.isEmpty(parallelLoadAbId))
                jsonObject.putOpt("parallelLoadAbId", parallelLoadAbId);
            jsonObject.putOpt("slotId", adModel.getDspPositionId() + "");
            String msgSuffix = "";
            // The win or loss label is appended to sdkCallbackMsg only when dspResult is 1.
            // rtbResult 1 picks the win label and any other value picks the loss label.
            if (dspResult == 1) {
                msgSuffix = rtbResult == 1 ? " - 竞胜" : " - 竞败";
            }
            if (abstractBaseAd != null) {
                jsonObject.putOpt("timeCost", abstractBaseAd.getSplashTimeCost());
                jsonObject.putOpt("preTimeCost", abstractBaseAd.getPreSplashTimeCost());
                jsonObject.putOpt("sdkCallbackStatus", abstractBaseAd.getSdkCallBackStatus());
                jsonObject.putOpt("sdkCallbackMsg", abstractBaseAd.getSdkCallbackMsg() + msgSuffix);
                jsonObject.putOpt("startSplashTime", abstractBaseAd.getStartSplashTime());
                jsonObject.putOpt("dspRequestTime", abstractBaseAd.getStartRequestTime());
                jsonObject.putOpt("dspResponseTime", abstractBaseAd.getGetResponseTime());
                jsonObject.putOpt("isCacheAd", abstractBaseAd.isCacheAdToSort());
                jsonObject.putOpt("isDspFallbackAd", abstractBaseAd.isDspFallBack());
                jsonObject.putOpt("isConfigMergeAd", abstractBaseAd.isConfigMergeAd());
            } else {
                // Placeholders for an ad that never answered are a timeCost of 10000, -1 for each
                // time, status -99999 and a fixed message. isCacheAd and isDspFallbackAd are not
                // put at all.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Returns null for an empty or malformed JSON string. Because optString is used, it returns an
     * empty string when the key is absent.
     */
    private String getParallelLoadAbIdFromCommonReportMap(String commonReportMap) {
        String parallelLoadAbId = null;
        if (!TextUtils.isEmpty(commonReportMap)) {
            try {
                JSONObject json = new JSONObject(commonReportMap);
                parallelLoadAbId = json.optString("parallelLoadAbId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return parallelLoadAbId;
    }
}
