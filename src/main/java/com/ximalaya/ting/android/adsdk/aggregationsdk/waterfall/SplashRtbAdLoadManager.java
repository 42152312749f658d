/*
 * Runs a real-time bidding round for a splash ad. The server's list is split into in-house adx
 * entries, which already carry a price, and third-party dsp entries, which must first be loaded
 * through their SDK managers before they can bid. With no dsp entry, the highest adx entry is
 * returned at once. Otherwise every dsp load starts under one deadline timer, and whichever comes
 * first, the last in-time dsp answer or the deadline, runs checkAndShowRtbSplashAd on the bids
 * gathered so far. A shared NativeAdCallBackStatus records whether a result was delivered and
 * whether the deadline passed, and each path checks those flags before acting. After the choice,
 * ThirdSplashAdLoadCallbackWrapper tells the winning and losing third-party SDK objects the
 * outcome.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.ShellXmSplashAd;
import com.ximalaya.ting.android.adsdk.XmAdSDK;
import com.ximalaya.ting.android.adsdk.adapter.CSJLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.GDTLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.SplashADWrapper;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.record.RequestStateRecordManager;
import com.ximalaya.ting.android.adsdk.adapter.base.sdk.BaseSDKManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.AdapterUtil;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SDKTypeManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog.XmSplashRtbAdRecordManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.util.RtbSortUtil;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.base.util.AdUtil;
import com.ximalaya.ting.android.adsdk.base.util.BuildProperties;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.bridge.util.performance.AdMonitorRecord;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.manager.AdInventoryCollectManager;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.splash.SplashAdUtil;
import com.ximalaya.ting.android.adsdk.util.AdTypeUtil;
import com.ximalaya.ting.android.adsdk.util.AssertUtil;
import com.ximalaya.ting.android.adsdk.util.config.ConfigureCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplashRtbAdLoadManager {
    private static final String CACHE_TRACE_TYPE = "SPLASH_RTB_CACHE";
    /**
     * Static, so every load shares it. It is overwritten as each dsp request starts, so after the
     * loop it holds the start of the last dsp request, which the logs subtract from the current
     * time.
     */
    static long startSdkRequestTime;
    /**
     * Set once per round, after the empty-list check, and stamped onto every dsp result and
     * NoLoadAd through setStartSplashTime. Because it is static, an overlapping round overwrites
     * it.
     */
    static long startSplashTime;

    /**
     * Entry point for one round. Results reach loadCallback only through the wrapper, so virtual
     * ads are filtered out and delivery is re-posted through TaskManager. The activity is handed
     * to each dsp SDK load, and params only supplies the deadline through getDelayTime.
     */
    public static void loadSplashAd(Activity activity, List<AdModel> adModels, IWaterfallLoadCallback loadCallback, WaterfallLoadParams params) {

        // A null callback ends the round before anything is logged or loaded, since no result
        // could be delivered.
        if (loadCallback == null) {
            return;
        }

        ThirdSplashAdLoadCallbackWrapper thirdNativeLoadCallback = new ThirdSplashAdLoadCallbackWrapper(loadCallback);

        // For a null or empty list the caller gets a null ad, and no timer or report is started.
        if (AdUtil.isEmptyCollects(adModels)) {
            thirdNativeLoadCallback.loadAdBack(null);
            return;
        }
        startSplashTime = System.currentTimeMillis();

        // These are the live lists. allAbstractAdList collects every bid in the race: adx shells
        // now, and dsp results as they arrive before the deadline. dspWaitingAdList holds the dsp
        // entries that have not answered yet.
        List<AbstractBaseAd> allAbstractAdList = new CopyOnWriteArrayList<>();
        List<AdModel> dspWaitingAdList = new CopyOnWriteArrayList<>();
        List<AdModel> adxAdModelList = new CopyOnWriteArrayList<>();

        RtbSortUtil.printList(adModels, "遍历adx 返回的所有广告信息");


        // Partition pass. Null and virtual entries are skipped. Xm entries go both to the adx list
        // and, wrapped as splash shells, into the bid list, and third-party entries wait to be
        // loaded. An entry that is neither is dropped. Example: [adx A, dsp B, virtual C, null]
        // gives adx list [A], bid list [shell A] and waiting list [B].
        for (AdModel adModel : adModels) {
            if (adModel == null) {
                continue;
            }
            if (AdInventoryCollectManager.isVirtualAd(adModel)) {
                AdLogger.i("----------msg_rtb", "遍历 广告列表， 发现虚拟物料 ------- 丢弃，不参与比价和竞价");
                continue;
            }

            if (AdTypeUtil.isXmAd(adModel)) {
                adxAdModelList.add(adModel);
                allAbstractAdList.add(RtbSortUtil.createXmSplashAd(adModel));
                AdLogger.i("----------msg_rtb", "adx 广告， 加入adx list 中" + adModel +
                        " , 当前列表里有 n 个adx广告, n = " + adxAdModelList.size());
            } else if (AdTypeUtil.isThirdAd(adModel)) {
                AdLogger.i("----------msg_rtb", "dsp 广告 ，添加到dsp 等待 list里" + adModel +
                        " , 当前列表里有 n 个dsp广告, n = " + dspWaitingAdList.size());
                dspWaitingAdList.add(adModel);
            }
        }
        RtbSortUtil.printList(adxAdModelList, "获取到了所有adx广告，adx list排序前");
        // The sorted order feeds getBestAdxAd in the no-dsp path below.
        List<AdModel> finalAdxAdModelList = RtbSortUtil.sortAdxAdModel(adxAdModelList);
        RtbSortUtil.printList(finalAdxAdModelList, "获取所有adx广告，adx 排序后-----------");

        List<AbstractBaseAd> finalAllAbstractAdList;
        // These copies, made before any dsp loads, are for XLog reporting. Unlike the live lists,
        // they keep receiving dsp results that arrive after the deadline, so the report covers
        // every answer, not only those that reached the auction.
        finalAllAbstractAdList = new CopyOnWriteArrayList<>(allAbstractAdList);

        List<AdModel> finalDspWaitingAdList;
        // Every dsp answer drains this waiting copy, early or late. When it empties, the full
        // report is sent and the ten-second report runnable is cancelled.
        finalDspWaitingAdList = new CopyOnWriteArrayList<>(dspWaitingAdList);

        AdLogger.w("-------msg_rtb_time", "已获取广告列表 = " + allAbstractAdList + " , xlog上报列表 = " + finalAllAbstractAdList);
        AdLogger.w("-------msg_rtb_time", " dsp 将要请求列表 = " + dspWaitingAdList + " , dsp xlog 上报列表 = " + finalDspWaitingAdList);
        //没有dsp 广告走这里，直接取 adx 价格最高的物料。
        if (dspWaitingAdList.size() <= 0 || dspWaitingAdList.isEmpty()) {
            // With no dsp entries no timer or SDK call is needed: the top adx entry is wrapped as
            // a shell and delivered at once.
            AdModel bestAdModel = RtbSortUtil.getBestAdxAd(finalAdxAdModelList);
            AbstractBaseAd bestAd = RtbSortUtil.createXmSplashAd(bestAdModel);
            thirdNativeLoadCallback.loadAdBack(bestAd);
            AdLogger.e("---------msg_rtb", " 当前 都是adx 广告， 取 adx 价格最高物料 " + bestAd);
            //上报所有结果
            TaskManager.getInstance().postBackground(new Runnable() {
                @Override
                public void run() {
                    // Reporting runs in the background after delivery. Every adx entry except the
                    // winner, compared by reference, is wrapped afresh and reported as finished,
                    // while the winner goes through notifyBestAbstractAd.
                    List<AbstractBaseAd> allAd = new CopyOnWriteArrayList<>();
                    for (AdModel model : finalAdxAdModelList) {
                        if (model != bestAdModel) {
                            allAd.add(RtbSortUtil.createXmSplashAd(model));
                        }
                    }
                    AdLogger.e("---------msg_rtb", " 当前 都是adx 广告， 上报所有adx广告物料 list" + allAd);
                    XmSplashRtbAdRecordManager.getInstance().notifyBestAbstractAd(bestAd);
                    XmSplashRtbAdRecordManager.getInstance().notifyDspLoadFinished(allAd);

                }
            });
            return;
        }
        //存在dsp 广告，加载后参与比价

        NativeAdCallBackStatus adStatus = new NativeAdCallBackStatus();
        // Shared by the UI-thread timer, the dsp callbacks and the report runnable. requestTime is
        // the reference point for spotting a dsp answer that arrives after delayTime.
        adStatus.isCallBackFinish = false;
        adStatus.isOverTime = false;
        adStatus.requestTime = System.currentTimeMillis();
        adStatus.isXLogRecordTimeOut = false;
        AdLogger.i("WaterfallLoadManager", "WaterfallLoadManager : adStatus begin = " + adStatus.hashCode());

        // Filled only by dsp answers that arrive before the deadline. onNotingToShow later walks
        // it to record per-entry failure states.
        ConcurrentHashMap<AdModel, AbstractBaseAd> dspAdResultMap = new ConcurrentHashMap<>();
        // Deadline handler. It runs on the UI thread after delayTime, or directly from a late dsp
        // answer. It decides with whatever bids have arrived and passes itself so
        // checkAndShowRtbSplashAd can unschedule it. It then records timeout states.
        Runnable timeOverRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips only when the deadline was already handled and a result already delivered.
                // A late dsp answer sets isOverTime before calling run(), so the guard must also
                // require isCallBackFinish, or that late path would never decide.
                if (adStatus.isOverTime && adStatus.isCallBackFinish) {
                    return;
                }
                adStatus.isOverTime = true;
                AdLogger.i("WaterfallLoadManager", "WaterfallLoadManager : timeOverRunnable   " + adStatus.isCallBackFinish);

                try {
                    AdLogger.e("----------msg_rtb", "  --= --= --= --= --= --= --= --= --= --= dsp 请求超时 ， 加载sdk 使用时长 : " + (System.currentTimeMillis() - startSdkRequestTime) + " ，当前还有 " + (dspWaitingAdList != null ? dspWaitingAdList.size() : " null") + " 个dsp 广告未返回");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Passes the live lists and no copies, so dsp answers arriving after this point do
                // not join the auction.
                checkAndShowRtbSplashAd(allAbstractAdList, dspWaitingAdList, dspAdResultMap, adStatus, thirdNativeLoadCallback, this, finalAllAbstractAdList, finalDspWaitingAdList, activity);

                if (thirdNativeLoadCallback != null) {
                    // Timeout states are recorded only after the result has been chosen and
                    // delivered.
                    thirdNativeLoadCallback.onLoadAdTimeOutCallBack(adStatus, dspWaitingAdList);
                }
            }
        };


        // Independent of the bidding deadline. After ten seconds the XLog copies are reported as
        // timed out, unless the last dsp answer has already reported them and cancelled this
        // runnable. Setting isXLogRecordTimeOut then stops a later completion report.
        Runnable recordTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                AdLogger.w("--------msg_rtb_time", " --- recordTimeOutRunnable  --- xlog 上报 time out ");
                adStatus.isXLogRecordTimeOut = true;
                XmSplashRtbAdRecordManager.getInstance().onSdkTimeOutRecord(finalAllAbstractAdList, finalDspWaitingAdList);
            }
        };

        TaskManager.getInstance().postBackgroundDelay(recordTimeOutRunnable, 10 * 1000);


        // Resolved in getDelayTime. For example, a 1500 ms request time is replaced by a 3000 ms
        // dspTimeout taken from the first entry that has one.
        int delayTime = getDelayTime(params, adModels);
        if (AdLogger.isDebug) {
            AdLogger.i("-----msg_rtb", " -----msg_rtb - 开始加载dsp广告， 等待时长 delayTime = " + delayTime + " ");
        }

        // The timer is armed before any dsp load starts, so an SDK that never calls back cannot
        // hold the round past delayTime.
        TaskManager.getInstance().runOnUiThreadDelay(timeOverRunnable, delayTime);
        //只加载dsp广告

        for (AdModel adModel : dspWaitingAdList) {
            startSdkRequestTime = System.currentTimeMillis();
            // Each dsp entry gets its own callback capturing its adModel. Answers may come in any
            // order.
            loadDspSplashAd(activity, adModel, new IMultiThirdNativeAdLoadCallback() {
                @Override
                public void loadThirdNativeAdFinish(AbstractBaseAd ad) {
                    AdLogger.e("----------msg_rtb_dsp", " loadThirdNativeAdFinish - dsp 广告加载回调 : adtype = " + adModel.getAdtype() + ", admodel - " + adModel + " , dsp -- " + ad);
                    // For the loader shown, ad is not null here, because every failure path of
                    // loadDspSplashAd passes a NoLoadAd instead.
                    ad.setGetResponseTime(System.currentTimeMillis());

                    // Every answer, early or late, goes into the XLog bid copy while the XLog
                    // waiting copy is non-empty.
                    if (finalAllAbstractAdList != null && finalDspWaitingAdList.size() > 0) {
                        finalAllAbstractAdList.add(ad);
                    }

                    if (finalDspWaitingAdList != null && finalDspWaitingAdList.size() > 0 && finalDspWaitingAdList.contains(adModel)) {
                        finalDspWaitingAdList.remove(adModel);
                        AdLogger.w("----------msg_rtb_time", " -------- dsp 广告 回调了  在等待列表中移除该 物料， admodel = " + adModel);
                    }

                    AdLogger.w("--------msg_rtb_time", " --- loadThirdNativeAdFinish  返回广告了， 剩余还有 n 个广告 " + finalDspWaitingAdList.size());
                    // This is the last answer overall, so the full report is sent now, unless the
                    // ten-second runnable has already reported a timeout.
                    if (finalDspWaitingAdList != null && (finalDspWaitingAdList.isEmpty() || finalDspWaitingAdList.size() <= 0)) {
                        AdLogger.w("--------msg_rtb_time", " --- loadThirdNativeAdFinish  所有dsp 都返回了 是否上报过 time out 了 = " + adStatus.isXLogRecordTimeOut);

                        if (!adStatus.isXLogRecordTimeOut) {
                            XmSplashRtbAdRecordManager.getInstance().notifyDspLoadFinished(finalAllAbstractAdList);
                            TaskManager.getInstance().removeBackground(recordTimeOutRunnable);
                        }
                    }

                    // Catches an answer that arrives after delayTime before the UI timer has run.
                    // Example: with delayTime 2000 and an answer at 2300 ms, the round is marked
                    // late and the timer unscheduled, so the branch below decides in its place.
                    if ((System.currentTimeMillis() - adStatus.requestTime) > delayTime) {
                        adStatus.isOverTime = true;
                        //移除超时回调
                        TaskManager.getInstance().removeUiThread(timeOverRunnable);
                    }

                    if (null != ad) {
                        AssertUtil.isNull(ad.getAdModel(), "返回的ad必须设置adModel");
                    }
                    AdLogger.i("WaterfallLoadManager", "WaterfallLoadManager : 加载三方广告结束 " + adModel + "   " + adStatus + "      " + ad + "   " + dspAdResultMap.get(adModel));
                    // A late answer, or one after delivery, never enters the auction. It either
                    // triggers deadline handling or only records a failure state for itself.
                    if (adStatus.isOverTime || adStatus.isCallBackFinish) {
                        if (adStatus.isOverTime) {
                            if (adStatus.isCallBackFinish) {
                                //已经回调过结果，只上报超时状态
                                onTimeOutRecordAllStates(adStatus, dspWaitingAdList);
                            } else {
                                //超时，走超时回调
                                timeOverRunnable.run();
                            }
                        } else {
                            //上报填充失败
                            if (ad instanceof NoLoadAd) {
                                // The result was already delivered but this answer is not late, so
                                // it lost by arrival order. It is recorded as failed: 4001 for a
                                // NoLoadAd, 1002 for a real ad.
                                RequestStateRecordManager.getInstance().onFail(adModel, 4001);
                            } else if (ad != null) {
                                RequestStateRecordManager.getInstance().onFail(adModel, 1002);
                            }
                        }
                    } else {
                        // In-time answer: it joins the result map and the live bid list, and
                        // leaves the live waiting list.
                        dspAdResultMap.put(adModel, ad);
                        allAbstractAdList.add(ad);
                        if (dspWaitingAdList != null && dspWaitingAdList.contains(adModel)) {
                            dspWaitingAdList.remove(adModel);
                            AdLogger.w("----------msg_rtb", " -------- dsp 广告 回调了  在等待列表中移除该 物料， admodel = " + adModel);
                        }

                        AdLogger.i("----------msg_rtb", " -------- dsp 广告 回调 dsp广告数量 size = " + dspAdResultMap.size() + " , 还有n 个 dsp 广告待回调 n = " + dspWaitingAdList.size());

                        // When the last in-time answer comes in, the auction runs with the timer
                        // passed for removal and no XLog lists.
                        if (dspAdResultMap != null && dspWaitingAdList != null && (dspWaitingAdList.isEmpty() || dspWaitingAdList.size() <= 0)) {
                            AdLogger.e("----------msg_rtb", " dsp 广告已经全部返回结果 -- 进行下一步处理 -------------- --- -------------------- " + " 加载sdk 使用时长 = " + (System.currentTimeMillis() - startSdkRequestTime));
                            //dsp 广告都返回了
                            checkAndShowRtbSplashAd(allAbstractAdList, dspWaitingAdList, dspAdResultMap, adStatus, thirdNativeLoadCallback, timeOverRunnable, null, null, activity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Chooses and delivers the winner from the bids gathered so far. The list is sorted by
     * RtbSortUtil, and only its first element can win, provided it is not a NoLoadAd and its dsp
     * result is not 4 (set for bids under the floor). A third-party winner is delivered through
     * checkAndShowPlus and told it won. An adx winner is repriced by chargeSecondPrice and
     * delivered as a shell. Otherwise the caller gets null.
     */
    private static void checkAndShowRtbSplashAd(List<AbstractBaseAd> allAbstractAdList, List<AdModel> finalDspWaitingAdList, Map<AdModel, AbstractBaseAd> dspAdResultMap, NativeAdCallBackStatus adStatus, ThirdSplashAdLoadCallbackWrapper thirdNativeLoadCallback, Runnable timeOverRunnable, List<AbstractBaseAd> allAbstractAdListForXLog, List<AdModel> finalDspWaitingAdListForXLog, Activity activity) {
        AdLogger.i("---------msg_rtb", "  checkAndShowRtbSplashAd --- 进入了比价和排序流程中 0101001010100101010010011010100101001001-------------------------------------------------------  ");
        RtbSortUtil.printAbstractList(allAbstractAdList, "所有广告返回结果打印 排序前 ---- ");
        AdLogger.e("---------msg_rtb", " ------------------------------------------------------- ------ ----- ---  \n");
        // This order decides the outcome: index 0 is the only candidate winner.
        List<AbstractBaseAd> finalAllAbstractAdList = RtbSortUtil.sortAbstractBaseAdModel(allAbstractAdList);

        AdLogger.i("---------msg_rtb", " 打印所有广告结果 开始-----------------------------------------------------------------------------------  -----------------------------------------------------------------------------------  ");
        RtbSortUtil.printAbstractList(finalAllAbstractAdList, " 所有广告返回结果打印 ，这个是排序后---- ---- ");

        AdLogger.i("---------msg_rtb", "  打印所有广告结果 结束-----------------------------------------------------------------------------------  -------------------------------------------------------  ");

        // Nothing to rank. The round is marked delivered and the timer removed before null goes to
        // the caller, the same order as the other delivery paths.
        if ((finalAllAbstractAdList == null || finalAllAbstractAdList.isEmpty() || finalAllAbstractAdList.size() <= 0 || finalAllAbstractAdList.get(0) == null) && thirdNativeLoadCallback != null) {
            adStatus.isCallBackFinish = true;
            TaskManager.getInstance().removeUiThread(timeOverRunnable);
            thirdNativeLoadCallback.loadAdBack(null);

            AdLogger.e("---------msg_rtb", " result -------  竞价结果展示：   本次竞价没有返回任何物料， 全部都失败。   -------- 上报所有失败物料------- " + finalDspWaitingAdList);
            XmSplashRtbAdRecordManager.getInstance().notifyBestAbstractAd(null);
            return;
        }
        AbstractBaseAd bestAd = null;
        // Example: sorted [NoLoadAd, shell priced 8.0] gives no winner, because only index 0 is
        // examined even though a valid bid follows it.
        if (!AdUtil.isEmptyCollects(finalAllAbstractAdList) && finalAllAbstractAdList.get(0) != null && !(finalAllAbstractAdList.get(0) instanceof NoLoadAd) && finalAllAbstractAdList.get(0).getDspResult() != 4) {
            bestAd = finalAllAbstractAdList.get(0);
            AdLogger.e("---------msg_rtb", " result -------  排位第一的物料非 no load 物料--   bestAdModel " + bestAd);
        }
        // Index 1 is only logged here and does not affect the choice.
        if (!AdUtil.isEmptyCollects(finalAllAbstractAdList) && finalAllAbstractAdList.size() > 1 && finalAllAbstractAdList.get(1) != null && !(finalAllAbstractAdList.get(1) instanceof NoLoadAd) && finalAllAbstractAdList.get(1).getDspResult() != 4) {
            AdLogger.e("---------msg_rtb", " result -------  排位第二的物料非 no load 物料--   deferAdModel " + finalAllAbstractAdList.get(1));
        }

        AdLogger.e("---------msg_rtb", " result -------  竞价结果展示：筛选出最佳物料--   bestAdModel " + bestAd);
        if (bestAd != null) {
            AdLogger.i("----------msg_rtb_cache", "竞价结果展示：筛选出最佳物料-- adModel =" + bestAd.getAdModel() + " bestAdModel=" + bestAd);
        } else {
            AdLogger.i("----------msg_rtb_cache", "竞价结果展示：无竞胜物料");
        }
        addFailDspAdToCache(finalAllAbstractAdList, bestAd);

        // Only a loaded third-party bid that is not a shell, not a NoLoadAd and not under the
        // floor takes this branch.
        if (bestAd != null && AdTypeUtil.isThirdAd(bestAd.getAdModel()) && !(bestAd instanceof ShellXmSplashAd) && !(bestAd instanceof NoLoadAd) && bestAd.getDspResult() != 4) {

            AdLogger.e("---------msg_rtb", " result -------  竞价结果展示：   dsp 价格最高的物料 -----  " + bestAd.getRtbPrice());
            // Copies the winning price onto the AdModel, where getCurrentDspRtbPrice reads it
            // back.
            if (bestAd.getAdModel() != null) {
                bestAd.getAdModel().setCurrentDspRtbPrice(bestAd.getRtbPrice());
                AdLogger.e("---------msg_rtb", " result -------  竞价结果展示：   将dsp的物料价格赋值给 物料中 -----  " + bestAd.getAdModel().getCurrentDspRtbPrice());
            }

            AdLogger.i("---------msg_rtb", " result -------  竞价结果展示：筛选出最佳物料--   进行一次回调检测，需要等待操作 " + bestAd);

            // checkAndShowPlus returns true on every path, so a dsp winner always reaches the win
            // notice and return below, whether or not this call delivered it.
            if (checkAndShowPlus(bestAd, adStatus, thirdNativeLoadCallback, timeOverRunnable)) {
                //dsp 物料胜出
                if (thirdNativeLoadCallback != null) {
                    // The winner is removed so the list passed on holds only the losers for loss
                    // notices.
                    finalAllAbstractAdList.remove(bestAd);
                    thirdNativeLoadCallback.onRtbDspWinCallBack(bestAd, finalAllAbstractAdList);
                }

                AdLogger.e("---------msg_rtb", " ------- dsp 价格最高， 上报xlog 物料 " + bestAd + " ， 竞败物料 -- " + finalAllAbstractAdList + " , 超时物料 -- " + finalDspWaitingAdList);

                XmSplashRtbAdRecordManager.getInstance().notifyBestAbstractAd(bestAd);
                return;
            }
        }

        // Reached when the top bid is an in-house ad. Every dsp answer in the result map is first
        // recorded as failed.
        if (bestAd != null && bestAd.getAdModel() != null && AdTypeUtil.isXmAd(bestAd.getAdModel())) {
            AdLogger.e("---------msg_rtb", " ------- - 竞价结果展示：  价格最高的是 adx 物料 -----  " + bestAd + " , price = " + bestAd.getRtbPrice());
            onNotingToShow(dspAdResultMap);
            AdLogger.e("------msg_rtb", " ------ adx 物料胜出， "
                    + "adId = " + bestAd.getAdModel().getAdid() + " , price = " + bestAd.getRtbPrice());
            // Second-price step: chargeSecondPrice receives the winner and the whole ranked list,
            // and its result replaces the winner. Delivery below happens only if that result is a
            // ShellXmSplashAd.
            if (bestAd != null && bestAd.getAdModel() != null) {
                // adx 中标，进行二价策略
                bestAd = RtbSortUtil.chargeSecondPrice(bestAd, finalAllAbstractAdList);
            }

            // The flag is set and the timer removed before delivery. The remaining ranked list
            // then goes out as losers to the third-party SDK objects.
            if (thirdNativeLoadCallback != null && bestAd instanceof ShellXmSplashAd) {
                adStatus.isCallBackFinish = true;
                TaskManager.getInstance().removeUiThread(timeOverRunnable);

                thirdNativeLoadCallback.loadAdBack(bestAd);
                finalAllAbstractAdList.remove(bestAd);
                thirdNativeLoadCallback.onRtbAdxAWinCallBack(bestAd, finalAllAbstractAdList);
            }
        } else {
            // No usable winner, for example a top bid under the floor, so the caller gets null.
            if (thirdNativeLoadCallback != null) {
                adStatus.isCallBackFinish = true;
                TaskManager.getInstance().removeUiThread(timeOverRunnable);

                thirdNativeLoadCallback.loadAdBack(null);
            }
        }

        if (bestAd == null) {
            AdLogger.e("---------msg_rtb", "  最终结果打印 ---- 没有任何物料胜出， 上报xlog， 竞败物料 -- " + finalAllAbstractAdList + " , 超时物料 -- " + finalDspWaitingAdList);
        } else {
            AdLogger.e("---------msg_rtb", "  最终结果打印 ---- adx 胜出, best ad =  " + bestAd + "， 上报xlog， 竞败物料 -- " + finalAllAbstractAdList + " , 超时物料 -- " + finalDspWaitingAdList);
        }
        // Reached on both the adx path and the no-winner path. The dsp path has already returned
        // after its own report.
        XmSplashRtbAdRecordManager.getInstance().notifyBestAbstractAd(bestAd);
    }

    private static void addFailDspAdToCache(List<AbstractBaseAd> allAbstractAdList, AbstractBaseAd bestAd) {
        List<AbstractBaseAd> failAdModel = new ArrayList<>();
        failAdModel.addAll(allAbstractAdList);
        failAdModel.remove(bestAd);
        if (AdUtil.isEmptyCollects(failAdModel)) {
            return;
        }
    }

    /**
     * Runs once an adx ad wins. It records a failure for every dsp answer that entered the
     * auction: 4001 for a NoLoadAd, 1002 for a real bid. Null values are skipped.
     */
    private static void onNotingToShow(Map<AdModel, AbstractBaseAd> dspAdResultMap) {
        if (AdUtil.isEmptyMap(dspAdResultMap)) {
            return;
        }
        for (Map.Entry<AdModel, AbstractBaseAd> entry : dspAdResultMap.entrySet()) {
            AbstractBaseAd nativeAd = entry.getValue();
            if (nativeAd instanceof NoLoadAd) {
                RequestStateRecordManager.getInstance().onFail(entry.getKey(), 4001);
            } else if (nativeAd != null) {
                RequestStateRecordManager.getInstance().onFail(entry.getKey(), 1002);
            }
        }
    }

    /**
     * 上报超时的情况
     */
    private static void onTimeOutRecordAllStates(NativeAdCallBackStatus nativeAdCallBackStatus, List<AdModel> dspWaitingAdList) {
        // isRecordTimeout makes this run at most once per round, whether it is called from the
        // deadline handler or from a later answer. Entries that had not answered by the deadline
        // are recorded with 3001.
        if (nativeAdCallBackStatus.isRecordTimeout || AdUtil.isEmptyCollects(dspWaitingAdList)) {
            return;
        }
        for (AdModel adModel : dspWaitingAdList) {
            RequestStateRecordManager.getInstance().onFail(adModel, 3001);
        }
        nativeAdCallBackStatus.isRecordTimeout = true;
    }


    /**
     * Delivers a dsp winner unless a result has already gone out, and reports true either way.
     * isCallBackFinish is set and the timer unscheduled before loadAdBack, as on the other
     * delivery paths.
     */
    private static boolean checkAndShowPlus(AbstractBaseAd ad, NativeAdCallBackStatus adStatus, IWaterfallLoadCallback loadCallback, Runnable timeOverRunnable) {
        AdLogger.i("---------msg_rtb", " ------- 竞价结果展示：筛选出最佳物料--   进行一次回调检测，需要等待操作 22222222 " + adStatus.isCallBackFinish);

        // Already delivered by an earlier path, so nothing is delivered again.
        if (adStatus != null && adStatus.isCallBackFinish) {
            return true;
        } else if (adStatus != null) {
            adStatus.isCallBackFinish = true;
            //移除超时回调
            TaskManager.getInstance().removeUiThread(timeOverRunnable);
            //回调上层
            AdLogger.e("--------msg_rtb", " ------ checkAndShowPlus ---  callback.loadAdBack(currentAdResul) " + ad);

            loadCallback.loadAdBack(ad);
        }
        return true;
    }

    /**
     * Loads one third-party splash ad. Each outcome the SDK listener reports becomes a
     * loadThirdNativeAdFinish call carrying either the loaded ad or a NoLoadAd with a status code
     * and message. It is public and can be used on its own. It reads the static startSplashTime.
     */
    public static void loadDspSplashAd(@Nullable Activity activity, AdModel adModel, IMultiThirdNativeAdLoadCallback callback) {
        // Captured before any branch, so every result, including the early failures, carries the
        // same request start time.
        final long startRequestTime = System.currentTimeMillis();

        // A null entry is reported as a NoLoadAd with status -10001 instead of being skipped.
        if (adModel == null) {
            if (callback != null) {
                NoLoadAd noLoadAd = new NoLoadAd(NullObject.NULL_OBJECT, adModel, 0);
                noLoadAd.setSdkCallBackStatus(-10001);
                noLoadAd.setSdkCallbackMsg("xmly-服务端返回物料为null");
                noLoadAd.setStartRequestTime(startRequestTime);
                noLoadAd.setStartSplashTime(startSplashTime);
                callback.loadThirdNativeAdFinish(noLoadAd);
            }
            return;
        }
        // Maps the entry to an SDK type. A null manager means no SDK is available for that type.
        final int mediationId = SDKTypeManager.toSDKType(adModel);
        BaseSDKManager sdkManager = AdapterUtil.obtainSDKManager(mediationId);
        if (sdkManager != null) {

            AdLogger.i("------msg_rtb", " -------  加载三方sdk开屏广告  --- start -- splashAd - adtype = " + adModel.getAdtype() + " , slotId = " + adModel.getDspPositionId());
            AdLogger.i("-------msg_thread", " -------adid = " + adModel.getAdid() + " , 线程ID: " + Thread.currentThread().getId() + " , 优先级： " + Thread.currentThread().getPriority());

            // Begin, success and error monitor calls bracket each SDK load under the entry's ad id
            // and SDK type.
            AdMonitorRecord.getInstance().onThirdSplashLoadBegin(adModel.getAdid(), mediationId);
            // Built from the entry's slot id, real-bid flag and slot adm, plus the full-screen
            // style from SplashAdUtil.
            XmSplashAdParams params = new XmSplashAdParams(adModel.getDspPositionId(), adModel.isSlotRealBid(), adModel.getSlotAdm());
            params.setFullStyle(SplashAdUtil.isFullStyle(adModel));
            sdkManager.loadLiteSplashAd(activity, adModel, params, new ISplashAdLoadListener<AbstractSplashAd>() {
                @Override
                public void onSplashAdLoad(@NonNull AbstractSplashAd ad) {
                    AdLogger.e("------msg_rtb", " -------  加载三方sdk开屏广告  --- 获取到了结果 -- splashAd - " + adModel.getAdtype() + " , slotId = " + adModel.getDspPositionId() + " ， rtb price = " + ad.getRtbPrice() + " ， min price = " + adModel.getRtbBaseMinPrice());

                    AdMonitorRecord.getInstance().onThirdSplashLoadSuccess(adModel.getAdid(), mediationId);

                    if (ad != null) {
                        // Attaches the server entry to the SDK ad. The auction later reads it back
                        // through getAdModel.
                        ad.updateAdModel(adModel);
                        // The floor check applies only to mobile-RTB entries with a positive
                        // floor. Example: floor 10 and bid 8 marks the ad with dsp result 4 and
                        // status 20000, so checkAndShowRtbSplashAd will not let it win. A bid of
                        // 12, or a non-RTB entry, gets result 1 and status 10000.
                        if (adModel != null && adModel.isMobileRtb() && adModel.getRtbBaseMinPrice() > 0 && ad.getRtbPrice() < adModel.getRtbBaseMinPrice()) {
                            AdLogger.e("------msg_rtb", " -------  加载三方sdk开屏广告  --- 获取到了结果 -- sdk 出价小于了底价，比价时舍弃该物料");

                            ad.setDspResult(4);
                            ad.setSdkCallBackStatus(20000);
                            ad.setSdkCallbackMsg("xmly-SDK请求成功并出价, 但是出价小于adx设置的底价");
                        } else {
                            AdLogger.e("------msg_rtb", " -------  加载三方sdk开屏广告  --- 获取到了结果 -- sdk 出价高于底价，进行比价");

                            ad.setDspResult(1);
                            ad.setSdkCallBackStatus(10000);
                            ad.setSdkCallbackMsg("xmly-SDK请求成功");
                        }
                        ad.setStartRequestTime(startRequestTime);
                        ad.setStartSplashTime(startSplashTime);
                        callback.loadThirdNativeAdFinish(ad);
                    } else {
                        // Kept for a null ad despite the NonNull annotation, and reported with
                        // -10003.
                        NoLoadAd noLoadAd = new NoLoadAd(NullObject.NULL_OBJECT, adModel, 2);
                        noLoadAd.setSdkCallBackStatus(-10003);
                        noLoadAd.setSdkCallbackMsg("xmly-SDK请求成功，但是没有物料返回");
                        noLoadAd.setStartRequestTime(startRequestTime);
                        noLoadAd.setStartSplashTime(startSplashTime);
                        callback.loadThirdNativeAdFinish(noLoadAd);
                    }
                }

                @Override
                public void onLoadError(int errorCode, String errorMsg) {
                    AdLogger.e("------msg_rtb", " ------- 加载三方sdk开屏广告  --- 加载失败 - onLoadError : adtype = " + adModel.getAdtype() + " , slotId = " + adModel.getDspPositionId() + " , ERROR code: " + errorCode + ", message = " + errorMsg);
                    // An error becomes a NoLoadAd carrying the SDK's own code and message.
                    AdMonitorRecord.getInstance().onThirdSplashLoadError(adModel.getAdid(), mediationId, errorCode, errorMsg);
                    if (callback != null) {
                        NoLoadAd noLoadAd = new NoLoadAd(NullObject.NULL_OBJECT, adModel, 0);
                        noLoadAd.setSdkCallBackStatus(errorCode);
                        noLoadAd.setSdkCallbackMsg(errorMsg);
                        noLoadAd.setStartRequestTime(startRequestTime);
                        noLoadAd.setStartSplashTime(startSplashTime);
                        callback.loadThirdNativeAdFinish(noLoadAd);
                    }
                }
            });
        } else {
            // In debug builds an unsupported SDK type throws. In release builds it is reported as
            // a NoLoadAd with -10002, so the entry still answers.
            if (XmAdSDK.getInstance().isDebug()) {
                throw new RuntimeException("不支持的SDK类型");
            }
            if (callback != null) {
                NoLoadAd noLoadAd = new NoLoadAd(NullObject.NULL_OBJECT, adModel, 0);
                noLoadAd.setSdkCallBackStatus(-10002);
                noLoadAd.setSdkCallbackMsg("xmly-SDKManager == NULL,sdk可能初始化失败");
                noLoadAd.setStartRequestTime(startRequestTime);
                noLoadAd.setStartSplashTime(startSplashTime);
                callback.loadThirdNativeAdFinish(noLoadAd);
            }
        }
    }

    /**
     * Resolves the dsp deadline in ms, with later steps overriding earlier ones. First comes the
     * request time from params if it is positive, else the thirdSDKTimeoutMs config (default 4000
     * in debug, 2000 otherwise). Next comes the first entry with a positive dspTimeout, then, in
     * debug only, a positive debug.dsp.timeout system property. Example: params 0, no config,
     * release build, entries [dspTimeout 0, dspTimeout 3000] gives 3000.
     */
    private static Integer getDelayTime(WaterfallLoadParams params, List<AdModel> adModels) {
        int delayTime = -1;
        if (params != null && params.getRequestTimeMs() > 0) {
            delayTime = params.getRequestTimeMs();
        } else {
            delayTime = ConfigureCenter.getInstance().getInt("thirdSDKTimeoutMs", XmAdSDK.getInstance().isDebug() ? 4000 : 2000);
        }
        if (!AdUtil.isEmptyCollects(adModels)) {
            for (AdModel adModel : adModels) {
                if (adModel != null && adModel.getDspTimeout() > 0) {
                    delayTime = adModel.getDspTimeout();
                    break;
                }
            }
        }
        if (XmAdSDK.getInstance().isDebug()) {
            try {
                // A non-numeric property lands in the catch and leaves the earlier value in place.
                int delayTimeDebug = Integer.parseInt(BuildProperties.getSystemProperty("debug.dsp.timeout", "-1"));
                if (delayTimeDebug > 0) {
                    delayTime = delayTimeDebug;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return delayTime;
    }

    private static void recordRtbResultForXLOG(AbstractBaseAd bestAd, List<AbstractBaseAd> finalAllAbstractAdList, List<AdModel> finalDspWaitingAdList) {
    }

    private static void updateCacheAd(AbstractBaseAd currentAdResult, AdModel cacheDeferResult, AbstractBaseAd shellAd, Activity activity) {
    }

    /**
     * Sits between the auction and the caller's callback. It filters virtual ads on delivery,
     * posts delivery through TaskManager, and sends win and loss notices to third-party SDK
     * objects.
     */
    public static class ThirdSplashAdLoadCallbackWrapper implements IWaterfallLoadCallback {
        private IWaterfallLoadCallback mCallback;

        public ThirdSplashAdLoadCallbackWrapper(IWaterfallLoadCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void loadAdBack(@Nullable IBaseAd thirdAd) {
            // A virtual ad is counted for inventory and replaced by null, so the caller never
            // receives it.
            if (thirdAd instanceof AbstractBaseAd) {
                //虚拟物料不曝光，只做库存收集
                AdModel adModel = ((AbstractBaseAd) thirdAd).getAdModel();
                if (AdInventoryCollectManager.isVirtualAd(adModel)) {
                    AdInventoryCollectManager.adInventoryCollect(adModel, AdInventoryCollectManager.createAdInventoryInfoByAdvertis(adModel));

                    thirdAd = null;
                }
            }
            if (mCallback != null) {
                final IBaseAd finalThirdAd = thirdAd;
                // Delivery is re-posted with runMaxPriority rather than called inline, so the
                // caller's loadAdBack runs wherever TaskManager schedules it.
                TaskManager.getInstance().runMaxPriority(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.loadAdBack(finalThirdAd);
                    }
                });
            }
        }


        /**
         * The timeout hook only records per-entry timeout states.
         */
        public void onLoadAdTimeOutCallBack(NativeAdCallBackStatus adStatus, List<AdModel> dspWaitingAdList) {
            onTimeOutRecordAllStates(adStatus, dspWaitingAdList);
        }

        /**
         * Used when an adx ad wins. It sends loss notices only, priced against the adx winner.
         */
        public void onRtbAdxAWinCallBack(AbstractBaseAd shellXmSplashAd, List<AbstractBaseAd> failAdList) {
            callBackThirdSDKRtbLossResult(shellXmSplashAd, failAdList);

        }


        public void onRtbDspWinCallBack(AbstractBaseAd bestAd, List<AbstractBaseAd> failAdList) {
            callBackThirdSDKRtbWinResult(bestAd, failAdList);
        }

        /**
         * The winner is notified with its price times 100. For example, an rtb price of 12.5 is
         * sent as 1250.0 to CSJSplashAd win and setPrice, and a GDTLiteSplashAd winner's
         * SplashADWrapper gets sendWinNotification with the price times 100. The losers are then
         * notified against that winner.
         */
        private void callBackThirdSDKRtbWinResult(AbstractBaseAd bestAd, List<AbstractBaseAd> failedAdList) {
            AdLogger.e("---------msg_rtb", " ----------- callBackThirdSDKRtbWinResult  win ---- -- -- ---");

            if (bestAd != null && (bestAd instanceof CSJLiteSplashAd)) {
                AdLogger.e("---------msg_rtb", " ----------- csj win win win  win ---- -- -- --- " + bestAd.getRtbPrice());
                if (bestAd.getAdData() instanceof CSJSplashAd) {
                    AdLogger.e("---------msg_rtb", " ----------- CSJSplashAd ---->  csj win win win  win ---- -- -- --- " + bestAd.getRtbPrice());
                    ((CSJSplashAd) bestAd.getAdData()).win(bestAd.getRtbPrice() * 100d);
                    ((CSJSplashAd) bestAd.getAdData()).setPrice(bestAd.getRtbPrice() * 100d);
                }
            } else if (bestAd != null && (bestAd instanceof GDTLiteSplashAd)) {
                if (bestAd.getAdData() instanceof SplashADWrapper) {
                    AdLogger.e("---------msg_rtb", " ----------- GDTSplashAd ---->  GDT win win win  win ---- -- -- --- " + bestAd.getRtbPrice());
                    ((SplashADWrapper) bestAd.getAdData()).sendWinNotification(bestAd.getRtbPrice() * 100);
                }
            }

            // The winner is removed again in case the caller left it in, so it never gets a loss
            // notice.
            if (failedAdList != null && failedAdList.size() > 0) {
                if (failedAdList.contains(bestAd)) {
                    failedAdList.remove(bestAd);
                }
                callBackThirdSDKRtbLossResult(bestAd, failedAdList);
            }
        }

        /**
         * Runs in the background. Each CSJLiteSplashAd loser backed by a CSJSplashAd gets setPrice
         * and loss with the winner's price times 100. Each GDTLiteSplashAd loser gets
         * sendLossNotification with the winner, but only if its entry is mobile RTB. Other types
         * get nothing.
         */
        private void callBackThirdSDKRtbLossResult(AbstractBaseAd bestAd, List<AbstractBaseAd> failedAdList) {
            AdLogger.e("---------msg_rtb", " ----------- 竞价失败物料回调 --- callBackThirdSDKRtbLossResult  loss ---- -- -- ---");

            // There is nothing to notify for a null or empty list.
            if (failedAdList == null || failedAdList.isEmpty()) {
                return;
            }
            TaskManager.getInstance().postBackground(new Runnable() {
                @Override
                public void run() {
                    for (AbstractBaseAd baseAd : failedAdList) {
                        if (baseAd != null && (baseAd instanceof CSJLiteSplashAd)) {
                            AdLogger.e("---------msg_rtb", " ----------- csj loss ---- -- -- --- " + (baseAd.getRtbPrice() * 100d));
                            if (baseAd.getAdData() instanceof CSJSplashAd) {
                                AdLogger.e("---------msg_rtb", " ----------- CSJSplashAd ---->csj loss ---- -- -- --- " + (baseAd.getRtbPrice() * 100d));
                                ((CSJSplashAd) baseAd.getAdData()).setPrice(bestAd.getRtbPrice() * 100d);
                                ((CSJSplashAd) baseAd.getAdData()).loss(bestAd.getRtbPrice() * 100d, null, null);
                            }
                        } else if (baseAd != null && (baseAd instanceof GDTLiteSplashAd)) {
                            if (baseAd.getAdData() instanceof SplashADWrapper && baseAd.getAdModel() != null && baseAd.getAdModel().isMobileRtb()) {
                                AdLogger.e("---------msg_rtb", " ----------- SplashADWrapper ---->gdt loss ---- -- -- --- " + (baseAd.getRtbPrice() * 100d));
                                ((SplashADWrapper) baseAd.getAdData()).sendLossNotification(bestAd);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载多个三方sdk广告回调接口
     */
    public interface IMultiThirdNativeAdLoadCallback {

        /**
         * 广告加载结束
         *
         * @param ad 广告
         */
        void loadThirdNativeAdFinish(AbstractBaseAd ad);
    }

    /**
     * Flags for one round that has dsp entries, captured by every closure in loadSplashAd and
     * passed to the auction and record methods.
     */
    private static class NativeAdCallBackStatus {
        /**
         * Set once a result, possibly null, has gone to the caller. After that, answers only
         * record failure states.
         */
        boolean isCallBackFinish = false;
        /**
         * Set by the deadline handler, or by an answer that arrives after delayTime.
         */
        boolean isOverTime = false;
        /**
         * Round start in ms, compared with delayTime on each answer.
         */
        long requestTime = 0;
        /**
         * Guards onTimeOutRecordAllStates so it records only once.
         */
        boolean isRecordTimeout;    //上报超时
        boolean isXLogRecordTimeOut;    //xlog 上报超时

        @NonNull
        @Override
        public String toString() {
            return "NativeAdCallBackStatus{" +
                    "isCallBackFinish=" + isCallBackFinish +
                    ", isOverTime=" + isOverTime +
                    ", requestTime=" + requestTime +
                    ", isRecordTimeout=" + isRecordTimeout +
                    '}';
        }
    }
}
