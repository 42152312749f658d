/*
 * Collects the pieces of one bidding round that arrive as separate notifications: the best ad, the
 * list of ads that responded, and the models still waiting at timeout. Once it has the best ad
 * plus either the load-finished list or the timeout lists, it forwards them in one call to the
 * ISplashRtbAdRecord set through init. After such an attempt it resets all held state and flags,
 * ready for the next round. It is a single shared instance, so every caller feeds the same round
 * state. recordRtbAd bypasses the collection and forwards its arguments directly.
 */
package com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog;

import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.base.log.AdLogger;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmCommonRtbAdRecordManager implements ISplashRtbAdRecord {

    private AbstractBaseAd mBestAbstractAd;
    private List<AbstractBaseAd> mAllAdList;
    private List<AdModel> mWaitingAdList;
    private ISplashRtbAdRecord mRtbAdRecord;
    /**
     * The three flags record which notifications have arrived since the last report, and recordAd
     * reads them to decide whether to report. Example: best ad plus timeout reports, but best ad
     * alone waits.
     */
    private boolean isNotifyBestAd = false;
    private boolean isNotifyDspLoadFinished = false;
    private boolean isNotifyTimeOut = false;

    /**
     * The holder class creates the instance on first use of getInstance.
     */
    private static class SingletonHolder {
        private static final XmCommonRtbAdRecordManager INSTANCE = new XmCommonRtbAdRecordManager();
    }

    private XmCommonRtbAdRecordManager() {
    }

    public static XmCommonRtbAdRecordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sets the recorder that receives forwarded rounds. Until it is set, a complete round is still
     * reset, but nothing is forwarded.
     */
    public void init(ISplashRtbAdRecord rtbAdRecord) {
        mRtbAdRecord = rtbAdRecord;
    }

    /**
     * Forwards the arguments unchanged and does not touch or reset the collected round state.
     */
    @Override
    public void recordRtbAd(AbstractBaseAd bestAbstractAd, List<AbstractBaseAd> finalAllAbstractAdList, List<AdModel> dspRequestList) {
        AdLogger.e("--------msg_rtb", " --- xlog上报 开始 ------------ ---------------   -------------- -- -- --");
        AdLogger.d("--------msg_rtb", " --- xlog上报 开始 " + "竞胜 " + "物料 bestAdModel： " + bestAbstractAd);
        AdLogger.d("--------msg_rtb", " --- xlog上报 开始 " + "竞败上报 " + "物料 finalAllAbstractAdList： " + finalAllAbstractAdList);
        AdLogger.d("--------msg_rtb", " --- xlog上报 开始 " + "dsp超时 " + "物料 dspRequestList： " + dspRequestList);
        AdLogger.e("--------msg_rtb", " --- xlog上报 结束 ------------ ---------------   -------------- -- -- ----------------------------");
        if (mRtbAdRecord != null) {
            mRtbAdRecord.recordRtbAd(bestAbstractAd, finalAllAbstractAdList, dspRequestList);
        }
    }

    /**
     * 通知 当前最佳物料
     *
     * @param bestAbstractAd 当前缓存的最佳物料
     */
    public void notifyBestAbstractAd(AbstractBaseAd bestAbstractAd) {
        // Only the first non-null best ad of a round is kept. A null argument leaves the slot open
        // for a later call, but it still sets the flag.
        if (mBestAbstractAd == null) {
            mBestAbstractAd = bestAbstractAd;
        }
        isNotifyBestAd = true;
        AdLogger.w("--------msg_rtb_time", " --- setBestAbstractAd xlog - 出现最佳竞胜物料， 竞胜物料为 = " + mBestAbstractAd);
        recordAd();
    }

    /**
     * 所有的请求到的物料
     *
     * @param responseAbstractAdList 存储所有抽象物料 的 列表
     */
    public void notifyDspLoadFinished(List<AbstractBaseAd> responseAbstractAdList) {
        // Replaces any responded list gathered earlier in this round, including one set by
        // onSdkTimeOutRecord. It leaves the waiting list as it is.
        try {
            if (mAllAdList == null) {
                mAllAdList = new CopyOnWriteArrayList<>();
            } else {
                mAllAdList.clear();
            }
            if (responseAbstractAdList != null && mAllAdList != null) {
                mAllAdList.addAll(responseAbstractAdList);
            }
            isNotifyDspLoadFinished = true;
            AdLogger.w("--------msg_rtb_time", " --- notifyDspLoadFinished  xlog - 所有sdk物料都返回了 -  mResponseAbstractAdList = " + responseAbstractAdList);
            recordAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有超时的，物料没返回
     *
     * @param mResponseAbstractAdList 请求回来的物料
     * @param mWaitingAdList          未请求到的物料
     */
    public void onSdkTimeOutRecord(List<AbstractBaseAd> mResponseAbstractAdList, List<AdModel> mWaitingAdList) {
        // The parameter names shadow the fields, so this.mWaitingAdList is the held copy and
        // mWaitingAdList is the argument.
        try {
            if (mAllAdList == null) {
                mAllAdList = new CopyOnWriteArrayList<>();
            } else {
                mAllAdList.clear();
            }
            if (mResponseAbstractAdList != null && mAllAdList != null) {
                mAllAdList.addAll(mResponseAbstractAdList);
            }
            if (this.mWaitingAdList == null) {
                this.mWaitingAdList = new CopyOnWriteArrayList<>();
            } else {
                this.mWaitingAdList.clear();
            }
            if (mWaitingAdList != null && this.mWaitingAdList != null) {
                this.mWaitingAdList.addAll(mWaitingAdList);
            }
            isNotifyTimeOut = true;
            AdLogger.w("--------msg_rtb_time", " --- onSdkTimeOutRecord  xlog - " + " 有超时没返回， 已经返回都sdk物料 = " + mResponseAbstractAdList + "， 还没返回都物料 = " + mWaitingAdList);
            recordAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called after every notification, and does nothing until the completion condition holds, so
     * the order in which notifications arrive does not matter.
     */
    private void recordAd() {
        AdLogger.w("--------msg_rtb_time", " --- 尝试上报 recordAd "
                + " isNotifyBestAd = " + isNotifyBestAd
                + " , isNotifyDspLoadFinished = " + isNotifyDspLoadFinished
                + " ，isNotifyTimeOut = " + isNotifyTimeOut);
        if (isNotifyBestAd &&
                (isNotifyDspLoadFinished || isNotifyTimeOut)) {
            AdLogger.w("--------msg_rtb_time", " --- recordAd " + " 最佳物料 和 物料列表都有了，" + " 开始上报 ！！！！ ");
            AdLogger.w("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 ------------ ---------------   -------------- -- -- --");
            AdLogger.d("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 " + "竞胜 " + "物料 bestAdModel： " + mBestAbstractAd);
            AdLogger.d("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 " + "竞败上报 " + "物料 finalAllAbstractAdList： " + mAllAdList);
            AdLogger.d("--------msg_rtb_time", " --- recordAd xlog上报 22222 开始 " + "超时 " + "物料 mWaitingAdList： " + mWaitingAdList);
            if (mRtbAdRecord != null) {
                try {
                    if (mAllAdList != null) {
                        // The winner is removed from the responded list, so it is reported once as
                        // the winner and not again as a loser. contains and remove match by
                        // equals.
                        if (mAllAdList.contains(mBestAbstractAd)) {
                            AdLogger.e("--------msg_rtb_time", " --- onDspLoadFinished xlog上报" + " 回调list里 包含竞胜物料，" + " 删除竞胜物料 = " + mBestAbstractAd);
                            mAllAdList.remove(mBestAbstractAd);
                        }
                    }
                    // A Throwable from the recorder is caught, so the reset below still runs and
                    // the next round starts clean.
                    mRtbAdRecord.recordRtbAd(mBestAbstractAd, mAllAdList,
                            mWaitingAdList
                    );
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Everything is cleared after each completed attempt, whether forwarding succeeded or
            // not.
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
