/*
 * Runs a whole splash round under Robolectric and prints each stage instead of asserting: the
 * entries, the winner with its bid, what CSJ was told, the trace records, and the callbacks heard
 * while the winner shows. It sets the SDK up on a fresh Activity and lets the waterfall manager
 * pick from four entries. It then drains the main looper so the answer arrives, shows the winning
 * ad in the content container and advances the clock.
 */
package com.ximalaya.ting.android.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractBaseAd;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.SplashRtbAdLoadManager;
import com.ximalaya.ting.android.adsdk.aggregationsdk.waterfall.WaterfallLoadParams;
import com.ximalaya.ting.android.adsdk.external.IBaseAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a splash round: start the SDK, hand it the server's entries, show the winner.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The second argument is the debug flag; with it off, a failed AssertUtil check is logged
        // rather than thrown.
        XmAdSDK.getInstance().init(activity, false, null, "1.0");

        List<AdModel> adModels = new ArrayList<>();
        adModels.add(new AdModel(new JSONObject("{adid:101,adtype:0,price:9,sourceName:'in-house'}")));
        // Positive adtypes are third-party slots. SplashRtbRoundTest expects markup 1500 to give
        // 15.0; read the same way, these bids come to 12.5, 11 and 3, and the last is under its
        // floor of 5.
        adModels.add(new AdModel(new JSONObject("{adid:102,adtype:10,isMobileRtb:true,rtbBaseMinPrice:5,dspPositionId:'csj-1',slotAdm:'{\"price\":1250}'}")));
        adModels.add(new AdModel(new JSONObject("{adid:103,adtype:4,isMobileRtb:true,rtbBaseMinPrice:5,dspPositionId:'gdt-1',slotAdm:'{\"price\":1100}'}")));
        adModels.add(new AdModel(new JSONObject("{adid:104,adtype:15,isMobileRtb:true,rtbBaseMinPrice:5,dspPositionId:'bd-1',slotAdm:'{\"price\":300}'}")));
        for (AdModel model : adModels) {
            System.out.println("entry " + model + " slot=" + model.getDspPositionId() + " adm=" + model.getSlotAdm());
        }

        // A one-slot array lets the callback lambda store the winner, since locals it captures
        // must stay effectively final.
        final IBaseAd[] winner = new IBaseAd[1];
        SplashRtbAdLoadManager.loadSplashAd(activity, adModels, ad -> winner[0] = ad, new WaterfallLoadParams(2000));
        // The answer arrives through the main looper, so the looper is drained before the winner
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        AbstractBaseAd<?> best = (AbstractBaseAd<?>) winner[0];
        System.out.println("winner " + best.getClass().getSimpleName() + " adid=" + best.getAdModel().getAdid() + " price=" + best.getRtbPrice());
        if (best.getAdData() instanceof CSJSplashAd) {
            System.out.println("notices to the winner " + ((CSJSplashAd) best.getAdData()).getNotices());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only lines with the trace prefix are the SDK's records.
            if (item.msg.startsWith("trace ")) {
                System.out.println(item.msg);
            }
        }

        List<String> heard = new ArrayList<>();
        ((ISplashAd) best).showSplashAd(container, new ISplashAd.ISplashAdInteractionListener() {
            public void onAdShow() {
                heard.add("show");
            }

            public void onAdClicked() {
                heard.add("click");
            }

            public void onAdSkip() {
                heard.add("skip");
            }

            public void onAdTimeOver() {
                heard.add("time over");
            }
        });
        // Six seconds is long enough for the countdown to run out, as SplashShowTest finds for
        // CSJ, so a time-over can be heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        System.out.println("listener heard " + heard);
    }
}
