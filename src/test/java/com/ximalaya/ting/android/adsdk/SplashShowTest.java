/*
 * Shows splash ads in a Robolectric Activity and checks what the host's listener hears, plus the
 * JAD event records, Baidu native fields and reward logging. setUp puts a FrameLayout in as
 * content and gives the SDK an image loader that writes each loaded url into the same heard list
 * the listener fills. That one list then shows images, shows, clicks and endings in order. load()
 * fetches an ad through a network's SDK manager and show() puts it in the container; both drain
 * the main looper before returning.
 */
package com.ximalaya.ting.android.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ximalaya.ting.android.adsdk.adapter.BaiDuNativeAd;
import com.ximalaya.ting.android.adsdk.adapter.CSJSplashAdWrapper;
import com.ximalaya.ting.android.adsdk.adapter.XmLiteSplashAd;
import com.ximalaya.ting.android.adsdk.adapter.ToBidRewardAd;
import com.ximalaya.ting.android.adsdk.adapter.base.AbstractSplashAd;
import com.ximalaya.ting.android.adsdk.aggregationsdk.AdapterUtil;
import com.ximalaya.ting.android.adsdk.aggregationsdk.SDKTypeManager;
import com.ximalaya.ting.android.adsdk.external.ISplashAd;
import com.ximalaya.ting.android.adsdk.external.ISplashAdLoadListener;
import com.ximalaya.ting.android.adsdk.external.XmSplashAdParams;
import com.ximalaya.ting.android.adsdk.model.AdModel;
import com.ximalaya.ting.android.adsdk.splash.LiteSplashAdView;
import com.ximalaya.ting.android.adsdk.splash.SplashSourceResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashShowTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The third argument is the image loader; this one loads nothing and only notes the url.
        XmAdSDK.getInstance().init(activity, false, (url, view, options, callBack) -> heard.add("image " + url), "1.0");
    }

    private AbstractSplashAd load(int sdkType, AdModel adModel, String slotId) {
        final AbstractSplashAd[] loaded = new AbstractSplashAd[1];
        // The params carry the slot id, a flag and bid markup priced 800, which the adapters
        // report as 8.0.
        AdapterUtil.obtainSDKManager(sdkType).loadLiteSplashAd(activity, adModel,
                new XmSplashAdParams(slotId, true, "{\"price\":800}"), new ISplashAdLoadListener<AbstractSplashAd>() {
                    @Override
                    public void onSplashAdLoad(AbstractSplashAd ad) {
                        // Hands the entry model to the adapter before the test uses it; a load
                        // error leaves loaded[0] null.
                        ad.updateAdModel(adModel);
                        loaded[0] = ad;
                    }

                    @Override
                    public void onLoadError(int errorCode, String errorMsg) {
                        heard.add("error " + errorCode);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return loaded[0];
    }

    private void show(AbstractSplashAd ad) {
        ad.showSplashAd(container, new ISplashAd.ISplashAdInteractionListener() {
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
                heard.add("timeover");
            }
        });
        // Show callbacks and posted work, such as LiteSplashAdView's real-show report, run only
        // when the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The network's panel is in the ad's intercept layout; Baidu draws beside it instead.
     */
    private View adPanel(int type) {
        // The container's first child is the shown ad's root view.
        android.view.ViewGroup full = (android.view.ViewGroup) container.getChildAt(0);
        return type == SDKTypeManager.SDK_TYPE_BAIDU ? full.getChildAt(1) : ((FrameLayout) full.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void eachNetworksSplashAdShowsWithCountdownAndIsHeard() throws Exception {
        int[] types = {SDKTypeManager.SDK_TYPE_CSJ, SDKTypeManager.SDK_TYPE_GDT, SDKTypeManager.SDK_TYPE_BAIDU, SDKTypeManager.SDK_TYPE_JAD};
        for (int type : types) {
            container.removeAllViews();
            heard.clear();
            // With isMobileRtb set, the bid comes from the markup: 800 gives 8.0.
            AbstractSplashAd ad = load(type, new AdModel(new JSONObject("{adid:7,isMobileRtb:true}")), "slot");
            assertEquals(8.0, ad.getRtbPrice(), 0.001);
            show(ad);
            TextView countDown = container.findViewById(R.id.host_count_down_text);
            assertNotNull(countDown);
            // A click on the network's panel must reach the listener as the ad's click.
            adPanel(type).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // CSJ and GDT are left to count down: after two seconds the label ends in 3, and four
            // more end the show; the others are ended with the skip view.
            if (type == SDKTypeManager.SDK_TYPE_CSJ || type == SDKTypeManager.SDK_TYPE_GDT) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertEquals("\u8df3\u8fc7 3", countDown.getText().toString());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            } else {
                container.findViewById(R.id.host_count_down_click_lay).performClick();
            }
            // Accepts either ending, but the list must be exactly show, click and that ending, in
            // order.
            assertEquals("network " + type, "[show, click, " + (heard.contains("timeover") ? "timeover]" : "skip]"), heard.toString());
        }
    }

    @Test
    public void inHouseSplashAdShowsOpensItsLinkOnClickAndEndsOnSkip() throws Exception {
        // An http realLink makes isLandingPageWebAd true, so a click also opens the page.
        AdModel adModel = new AdModel(new JSONObject("{adid:4,adtype:0,price:20,realLink:'http://ad.test/p',sourceName:'S'}"));
        // Material from local, not downloaded, with no ad mark bitmap.
        show(new XmLiteSplashAd(adModel, new WeakReference<>(activity), new SplashSourceResult(true, false, null)));
        // The in-house ad's root holds LiteSplashAdView as its first child.
        LiteSplashAdView view = (LiteSplashAdView) ((android.view.ViewGroup) container.getChildAt(0)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // LiteSplashAdView records the down point and reports the click on the up, then asks to
        // open the link, which the test expects as a VIEW intent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://ad.test/p", opened.getAction() + " " + opened.getDataString());
        container.findViewById(R.id.host_count_down_click_lay).performClick();
        assertEquals("[show, click, skip]", heard.toString());
    }

    @Test
    public void csjWrapperShowsTheNetworksAdAndBidsItsMarkupPrice() {
        final CSJSplashAd[] loaded = new CSJSplashAd[1];
        // Markup 1300 should give the wrapper a bid of 13.0.
        new TTAdNative().loadSplashAd("c1", "{\"price\":1300}", new TTAdNative.CSJSplashAdListener() {
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                loaded[0] = ad;
            }

            public void onSplashLoadFail(int code, String msg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        CSJSplashAdWrapper ad = new CSJSplashAdWrapper(loaded[0], new WeakReference<>(activity));
        // Gives the wrapper an entry model, as load() does for adapters.
        ad.updateAdModel(new AdModel());
        assertEquals(13.0, ad.getRtbPrice(), 0.001);
        show(ad);
        adPanel(SDKTypeManager.SDK_TYPE_CSJ).performClick();
        // No skip here, so six seconds let the show time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[show, click, timeover]", heard.toString());
    }

    @Test
    public void jadLoadAndShowAreRecordedWithStatusCodes() throws Exception {
        AbstractSplashAd ad = load(SDKTypeManager.SDK_TYPE_JAD, new AdModel(new JSONObject("{adid:9}")), "j1");
        show(ad);
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // JAD's records are the trace lines naming jadEventTrack; their status codes must
            // appear in exactly this order across load and show.
            if (item.msg.contains("jadEventTrack")) {
                codes.add(new JSONObject(item.msg.substring("trace ".length())).getString("jadStatusCode"));
            }
        }
        assertEquals("[2, 6, 8, 3, 11, 9]", codes.toString());

        // An empty slot id must fail the load with the listed error code.
        load(SDKTypeManager.SDK_TYPE_JAD, new AdModel(), "");
        assertTrue(heard.contains("error 10001"));
    }

    @Test
    public void nativeAdGivesTheNetworksResponseAndMark() throws Exception {
        // Title, desc, image and icon come from the response JSON, and extras become the other
        // info.
        BaiDuNativeAd ad = new BaiDuNativeAd(new NativeResponse(new JSONObject(
                "{title:'T',desc:'D',image:'http://i',icon:'http://c',logo:'http://l',extras:{k:1}}")));
        assertEquals("T D http://i http://c", ad.getTitle() + " " + ad.getDesc() + " " + ad.getCover() + " " + ad.getIcon());
        assertEquals(1, ad.getOtherInfo().get("k"));
        android.widget.ImageView mark = new android.widget.ImageView(activity);
        // Setting the mark loads the logo url through the SDK's image loader and shows the view.
        ad.setAdMark(mark, 0);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(heard.contains("image http://l"));
        // A null response hides the mark instead.
        new BaiDuNativeAd(null).setAdMark(mark, 0);
        assertEquals(View.INVISIBLE, mark.getVisibility());
    }

    @Test
    public void rewardRequestReportsLoadResult() {
        // Both requests log under the rewardtest tag: a placement id gets the success line with
        // the id appended, an empty one an error line.
        new ToBidRewardAd().request(activity, "p1");
        new ToBidRewardAd().request(activity, "");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("rewardtest")) {
            logs.add(item.msg);
        }
        assertEquals("------onVideoAdLoadSuccess------p1", logs.get(0));
        assertTrue(logs.get(1).startsWith("------onVideoAdLoadError------"));
    }
}
