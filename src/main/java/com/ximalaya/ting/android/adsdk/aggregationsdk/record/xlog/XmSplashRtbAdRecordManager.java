/*
 * Gathers the results of one splash real-time bidding round from separate notifications and
 * forwards one combined record to the recorder given to init. notifyBestAbstractAd supplies the
 * winning ad. notifyDspLoadFinished or onSdkTimeOutRecord supply the returned ads, and on timeout
 * also the requests still outstanding. Each of these calls recordAd, which reports only once a
 * winner and at least one list notification have arrived, in either order, then clears all state
 * for the next round. The state lives in one shared singleton instance.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmSplashRtbAdRecordManager implements ISplashRtbAdRecord {

    // 收到了最佳竞价物料
    private boolean isNotifyBestAd = false;
    // 收到了返回的dsp物料列表
    private boolean isNotifyDspLoadFinished = false;

    // 已返回的sdk物料，可能包含竞胜物料，上报前会将竞胜物料移除
    private List<AbstractBaseAd> mAllAdList;
    // 超时时还没有返回的物料
    private List<AdModel> mWaitingAdList;
    // 最佳物料
    private AbstractBaseAd mBestAbstractAd;

    // 是否收到了超时通知
    private boolean isNotifyTimeOut = false;


    /**
     * Delegate that receives the final record. While it is null, rounds are still logged and reset
     * but nothing is forwarded.
     */
    private ISplashRtbAdRecord mRtbAdRecord;

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and only once.
     */
    public static XmSplashRtbAdRecordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private XmSplashRtbAdRecordManager() {
    }

    private static class SingletonHolder {
        private static final XmSplashRtbAdRecordManager INSTANCE = new XmSplashRtbAdRecordManager();
    }

    /**
     * Replaces any earlier delegate, and applies to rounds reported after this call.
     */
    public void init(ISplashRtbAdRecord rtbAdRecord) {
        this.mRtbAdRecord = rtbAdRecord;
    }

    /**
     * Forwards the given data unchanged and bypasses the accumulated round state. The winner is
     * not removed from the loser list and no flags are reset.
     */
    @Override
    public void recordRtbAd(AbstractBaseAd bestAbstractAd,
                            List<AbstractBaseAd> bidFailAbstractAdList,
                            List<AdModel> dspRequestList) {
        AdLogger.e("--------msg_rtb", " --- xlog上报 开始 ------------ ---------------   -------------- -- -- --");
        AdLogger.d("--------msg_rtb", " --- xlog上报 开始 竞胜 物料 bestAdModel： " + bestAbstractAd);
        AdLogger.d("--------msg_rtb", " --- xlog上报 开始 竞败上报 物料 finalAllAbstractAdList： " + bidFailAbstractAdList);
        AdLogger.d("--------msg_rtb", " --- xlog上报 开始 dsp超时 物料 dspRequestList： " + dspRequestList);
        AdLogger.e("--------msg_rtb", " --- xlog上报 结束 ------------ ---------------   -------------- -- -- ----------------------------");
        if (mRtbAdRecord != null) {
            mRtbAdRecord.recordRtbAd(bestAbstractAd, bidFailAbstractAdList, dspRequestList);
        }
    }

    public void notifyBestAbstractAd(AbstractBaseAd abstractAd) {
        // Only the first winner of a round is kept. If A and then B are notified before any list
        // arrives, A is reported. A later call still sets the flag and retries the report.
        if (mBestAbstractAd == null) {
            mBestAbstractAd = abstractAd;
        }
        isNotifyBestAd = true;
        AdLogger.w("--------msg_rtb_time", " --- setBestAbstractAd xlog - 出现最佳竞胜物料， 竞胜物料为 = "+ mBestAbstractAd);
        recordAd();
    }

    public void notifyDspLoadFinished(List<AbstractBaseAd> abstractAdList) {
        try {
            // The list is null at the start of each round because of the reset, so a fresh list is
            // created. A second list notification within the same round clears the list first, so
            // only the latest list is kept.
            if (mAllAdList == null) {
                mAllAdList = new CopyOnWriteArrayList<>();
            } else {
                mAllAdList.clear();
            }
            if (abstractAdList != null && mAllAdList != null) {
                mAllAdList.addAll(abstractAdList);
            }
            // The waiting list is left untouched, so it stays null unless a timeout arrived
            // earlier in the same round.
            isNotifyDspLoadFinished = true;
            AdLogger.w("--------msg_rtb_time", " --- notifyDspLoadFinished  xlog - 所有sdk物料都返回了 -  mResponseAbstractAdList = "+ abstractAdList);
            recordAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces both the returned-ad list and the pending-request list. It can complete a round in
     * place of notifyDspLoadFinished.
     */
    public void onSdkTimeOutRecord(List<AbstractBaseAd> abstractAdList, List<AdModel> dspRequestList) {
        try {
            if (mAllAdList == null) {
                mAllAdList = new CopyOnWriteArrayList<>();
            } else {
                mAllAdList.clear();
            }
            if (abstractAdList != null && mAllAdList != null) {
                mAllAdList.addAll(abstractAdList);
            }

            if (mWaitingAdList == null) {
                mWaitingAdList = new CopyOnWriteArrayList<>();
            } else {
                mWaitingAdList.clear();
            }
            if (dspRequestList != null && mWaitingAdList != null) {
                mWaitingAdList.addAll(dspRequestList);
            }
            isNotifyTimeOut = true;
            AdLogger.w("--------msg_rtb_time", " --- onSdkTimeOutRecord  xlog -  有超时没返回， 已经返回都sdk物料 = "+ abstractAdList + "， " +
                    "还没返回都物料 = "+ dspRequestList);
            recordAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordAd() {
        AdLogger.w("--------msg_rtb_time", " --- 尝试上报 recordAd  isNotifyBestAd = "+ isNotifyBestAd +" , isNotifyDspLoadFinished = "+ isNotifyDspLoadFinished+" ，isNotifyTimeOut = "+ isNotifyTimeOut);
        // Example: the winner arrives first, so the check fails and nothing happens. When the
        // load-finished call follows, the check passes and the report is sent. A list notification
        // alone never reports.
        if (isNotifyBestAd && (isNotifyDspLoadFinished || isNotifyTimeOut)) {
            AdLogger.w("--------msg_rtb_time", " --- recordAd  最佳物料 和 物料列表都有了， 开始上报 ！！！！ ");
            AdLogger.w("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 ------------ ---------------   -------------- -- -- --");
            AdLogger.d("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 竞胜 物料 bestAdModel： " + mBestAbstractAd);
            AdLogger.d("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 竞败上报 物料 finalAllAbstractAdList： " + mAllAdList);
            AdLogger.d("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 超时 物料 mWaitingAdList： " + mWaitingAdList);

            if (mRtbAdRecord != null) {
                // Catching Throwable keeps a failing delegate from skipping the reset below.
                try {
                    // Drops the winner from the returned ads so that it is not also reported as a
                    // losing bid. The match uses equals, and only the first occurrence is removed.
                    if (mAllAdList != null && mAllAdList.contains(mBestAbstractAd)) {
                        AdLogger.e("--------msg_rtb_time", " --- onDspLoadFinished xlog上报 回调list里 包含竞胜物料，" +
                                " 删除竞胜物料 = "+ mBestAbstractAd);
                        mAllAdList.remove(mBestAbstractAd);
                    }
                    mRtbAdRecord.recordRtbAd(mBestAbstractAd, mAllAdList, mWaitingAdList);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            // Clears all state even when no delegate is set, so the next round starts empty.
            mBestAbstractAd = null;
            mAllAdList = null;
            mWaitingAdList = null;

            isNotifyBestAd = false;
            isNotifyDspLoadFinished = false;
            isNotifyTimeOut = false;
            AdLogger.e("--------msg_rtb_time", " --- recordAd xlog上报 22222 结束 ------------ ---------------   -------------- -- -- ----------------------------");
        }
    }
}
