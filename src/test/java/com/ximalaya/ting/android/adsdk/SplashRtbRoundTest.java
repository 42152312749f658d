/*
 * Checks how a splash bidding round picks its one answer and what it tells the networks and the
 * trace records. Each test builds entries from JSON and runs them through round(), which drains
 * the main looper so the single callback lands in results while answers counts the calls. Prices
 * in a DSP's slot markup are read in hundredths, 1500 becoming 15.0, and records are read back
 * from log lines that start with the trace prefix.
 */
package com.ximalaya.ting.android.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.CSJLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.aggregationsdk.record.xlog.XmCommonRtbAdRecordManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.SplashRtbAdLoadManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.WaterfallLoadParams;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.util.RtbSortUtil;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.util.EncryptPriceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashRtbRoundTest {
    private Activity activity;
    private final List<IBaseAd> results = new ArrayList<>();
    /**
     * Counts callback calls, so tests can prove a round answers exactly once.
     */
    private int answers;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Debug off, so an unsupported entry is only logged; the last test turns debug on to see
        // it throw.
        XmAdSDK.getInstance().init(activity, false, null, "1.0");
    }

    static AdModel ad(String json) throws Exception {
        return new AdModel(new JSONObject(json));
    }

    private void round(AdModel... models) {
        SplashRtbAdLoadManager.loadSplashAd(activity, Arrays.asList(models), ad -> {
            results.add(ad);
            answers++;
        }, new WaterfallLoadParams(2000));
        // Drains queued main-looper work so the round's answer is in before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the last matching trace line, so after several rounds the newest record is read; null
     * when none matches.
     */
    private static String lastTrace(String event) {
        String line = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("trace ") && item.msg.contains(event)) {
                line = item.msg;
            }
        }
        return line;
    }

    @Test
    public void highestDspBidWinsAndNetworksHearTheOutcome() throws Exception {
        AdModel adx = ad("{adid:1,adtype:0,price:10}");
        AdModel csj = ad("{adid:2,adtype:10,isMobileRtb:true,dspPositionId:'c1',slotAdm:'{\"price\":1500}'}");
        AdModel gdt = ad("{adid:3,adtype:4,isMobileRtb:true,dspPositionId:'g1',slotAdm:'{\"price\":900}'}");
        // CSJ's 15.0 beats the in-house 10 and GDT's 9.0.
        round(adx, csj, gdt);

        assertEquals(1, answers);
        CSJLiteSplashAd winner = (CSJLiteSplashAd) results.get(0);
        assertEquals(15.0, winner.getRtbPrice(), 0.001);
        // The winning price is also written back onto the entry's model.
        assertEquals(15.0, csj.getCurrentDspRtbPrice(), 0.001);
        CSJSplashAd csjAd = winner.getAdData();
        // CSJ hears its win with the raw markup price, not the scaled one.
        assertTrue(csjAd.getNotices().contains("win 1500.0"));

        String trace = lastTrace("mobileRtbAds");
        JSONObject record = new JSONObject(trace.substring("trace ".length()));
        List<String> entries = new ArrayList<>();
        // The report list is itself a JSON string inside the record, so it is parsed a second
        // time.
        org.json.JSONArray list = new org.json.JSONArray(record.getString("mobileRtbReportList"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            entries.add(e.getLong("adid") + ":" + e.getInt("rtbResult") + ":" + e.getString("rtbPrice"));
        }
        // Each entry reads adid:rtbResult:price, with 1 for the winner, 0 for a loser and the
        // price Base64-encoded as EncryptPriceUtils does it.
        assertTrue(entries.contains("2:1:" + EncryptPriceUtils.encodeAdsPrice(15.0)));
        assertTrue(entries.contains("1:0:" + EncryptPriceUtils.encodeAdsPrice(10.0)));
        assertTrue(entries.contains("3:0:" + EncryptPriceUtils.encodeAdsPrice(9.0)));
    }

    @Test
    public void adxWinnerIsChargedTheSecondPriceAndDspLosersHearIt() throws Exception {
        // The in-house 20 now tops CSJ's 15.0 and GDT's 9.0.
        AdModel adx = ad("{adid:1,adtype:0,price:20}");
        AdModel csj = ad("{adid:2,adtype:10,isMobileRtb:true,dspPositionId:'c1',slotAdm:'{\"price\":1500}'}");
        AdModel gdt = ad("{adid:3,adtype:4,isMobileRtb:true,dspPositionId:'g1',slotAdm:'{\"price\":900}'}");
        round(adx, csj, gdt);

        assertTrue(results.get(0) instanceof ShellXmSplashAd);
        assertEquals(adx, ((ShellXmSplashAd) results.get(0)).getAdModel());
        // The in-house entry carries every DSP bid in a JSON object keyed by adid, with prices
        // encoded the same way.
        JSONObject ecpm = new JSONObject(adx.getRtbEcpmStr());
        assertEquals(EncryptPriceUtils.encodeAdsPrice(15.0), ecpm.getString("2"));
        assertEquals(EncryptPriceUtils.encodeAdsPrice(9.0), ecpm.getString("3"));
        // The escaped quotes match because the report list sits in the record as a string.
        assertTrue(lastTrace("mobileRtbAds").contains("\\\"rtbResult\\\":1"));
    }

    @Test
    public void fractionallyHigherAdxPriceWins() throws Exception {
        // 10.6 must beat 10.2; cut to whole numbers the two would tie.
        round(ad("{adid:1,adtype:0,price:10.2}"), ad("{adid:2,adtype:0,price:10.6}"));
        assertEquals(2, ((ShellXmSplashAd) results.get(0)).getAdModel().getAdid());
    }

    @Test
    public void finalPickRanksFractionalDspBidsAndTellsCsjOnlyTheFinalOutcome() throws Exception {
        // Insertion order puts the lower bid first, so winning cannot come from taking the first
        // entry.
        Map<AdModel, AbstractBaseAd> dsp = new LinkedHashMap<>();
        ShellXmSplashAd low = new ShellXmSplashAd(ad("{adid:1,adtype:0,price:10.2}"));
        ShellXmSplashAd high = new ShellXmSplashAd(ad("{adid:2,adtype:0,price:10.6}"));
        dsp.put(low.getAdModel(), low);
        dsp.put(high.getAdModel(), high);
        assertEquals(high, RtbSortUtil.getFinalBestRtbAd(null, dsp));

        AdModel csj = ad("{adid:3,adtype:10,isMobileRtb:true,dspPositionId:'c1',slotAdm:'{\"price\":1500}'}");
        // Loads the CSJ entry on its own, outside a round, so its ad exists before the final pick.
        SplashRtbAdLoadManager.loadDspSplashAd(activity, csj, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        CSJLiteSplashAd csjAd = (CSJLiteSplashAd) results.get(0);
        // An in-house entry at 20 against CSJ's 15.0: the in-house one must win.
        AbstractBaseAd best = RtbSortUtil.getFinalBestRtbAd(Arrays.asList(ad("{adid:4,adtype:0,price:20}")),
                Collections.singletonMap(csj, csjAd));
        assertEquals(4, best.getAdModel().getAdid());
        // CSJ's notices hold one loss and no win, so the load itself told it nothing.
        assertEquals("[loss -1.0]", csjAd.getAdData().getNotices().toString());
    }

    @Test
    public void commonRecordTagsTheWinnerAndTheLoser() throws Exception {
        ShellXmSplashAd winner = new ShellXmSplashAd(ad("{adid:1,adtype:0,price:20}"));
        ShellXmSplashAd loser = new ShellXmSplashAd(ad("{adid:2,adtype:0,price:5}"));
        List<AbstractBaseAd> all = Arrays.asList(winner, loser);
        // Records a finished round directly, without loading anything.
        XmCommonRtbAdRecordManager.getInstance().recordRtbAd(winner, all, new ArrayList<>());

        org.json.JSONArray list = new org.json.JSONArray(new JSONObject(lastTrace("mobileRtbAds").substring("trace ".length()))
                .getString("mobileRtbReportList"));
        // One report per ad, in the order given, with only the winner marked 1.
        assertEquals(2, list.length());
        assertEquals("1:1 2:0", list.getJSONObject(0).getLong("adid") + ":" + list.getJSONObject(0).getInt("rtbResult")
                + " " + list.getJSONObject(1).getLong("adid") + ":" + list.getJSONObject(1).getInt("rtbResult"));
    }

    @Test
    public void bidUnderTheFloorNeverWins() throws Exception {
        // A floor of 20 is above CSJ's 15.0, so the lone entry yields a null answer, still given
        // once.
        round(ad("{adid:2,adtype:10,isMobileRtb:true,rtbBaseMinPrice:20,dspPositionId:'c1',slotAdm:'{\"price\":1500}'}"));
        assertEquals(1, answers);
        assertNull(results.get(0));
    }

    @Test
    public void answerAfterTheDeadlineNeverWins() throws Exception {
        AdModel adx = ad("{adid:1,adtype:0,price:10}");
        AdModel csj = ad("{adid:2,adtype:10,isMobileRtb:true,dspPositionId:'c1',slotAdm:'{\"price\":1500}'}");
        SplashRtbAdLoadManager.loadSplashAd(activity, Arrays.asList(adx, csj), ad -> {
            results.add(ad);
            answers++;
        }, new WaterfallLoadParams(100));
        // The real sleep outlasts the 100 limit before the main looper runs anything queued, so
        // CSJ's higher 15.0 bid comes too late and the in-house entry answers.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers);
        assertEquals(adx, ((ShellXmSplashAd) results.get(0)).getAdModel());
    }

    @Test
    public void failedLoadsAndUnsupportedTypesLeaveOnlyTheAdx() throws Exception {
        AdModel adx = ad("{adid:1,adtype:0,price:1}");
        // One CSJ entry has an empty slot id and fails to load, and adtype 99 is unsupported; with
        // debug off neither throws.
        round(adx, ad("{adid:2,adtype:10,isMobileRtb:true,dspPositionId:''}"), ad("{adid:5,adtype:99}"));
        assertEquals(adx, ((ShellXmSplashAd) results.get(0)).getAdModel());

        results.clear();
        // With no in-house entry left, nothing can win and the answer is null.
        round(ad("{adid:5,adtype:99}"));
        assertNull(results.get(0));
    }

    @Test
    public void emptyRoundAnswersNull() {
        // A null list and null params still give exactly one null answer.
        SplashRtbAdLoadManager.loadSplashAd(activity, null, ad -> {
            results.add(ad);
            answers++;
        }, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers);
        assertNull(results.get(0));
    }

    @Test(expected = RuntimeException.class)
    public void unsupportedTypeThrowsInDebug() throws Exception {
        // Re-init with debug on; the unsupported adtype must then throw, and AssertUtil's
        // IllegalStateException is a RuntimeException.
        XmAdSDK.getInstance().init(activity, true, null, "1.0");
        SplashRtbAdLoadManager.loadDspSplashAd(activity, ad("{adid:5,adtype:99}"), ad -> { });
    }
}
