/*
 * Tests of the jiu_you_sdk channel, where the QY ad classes and the nga adapters run on a stubbed
 * NGA SDK served by TestServer. setUp clears the static init flag so every test starts with NGA
 * uninitialized, and it points NGASDK at the stub. Views are found by the tags nga_ad and
 * nga_close, tap clicks one and drains the main looper, and Rec logs each QY callback in order.
 */
package com.calsator.libs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.nga.BannerAd;
import com.calsator.libs.nga.NativeAd;
import com.calsator.libs.nga.RewardVideoAd;
import com.calsator.libs.nga.SplashAd;
import com.calsator.libs.open.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.StubAdServer;
import cn.sirius.nga.NGASDK;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAWelcomeController;

/** The jiu_you_sdk channel: config "jy_app" gives every ad type to the nga adapters. */
@RunWith(RobolectricTestRunner.class)
public class NgaTest {
    private StubAdServer server;
    private Activity activity;
    private FrameLayout container;
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        QYSdk.sInitNga = false;
        server = TestServer.start("jy_app");
        NGASDK.serverUrl = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void banner() {
        QYBannerAd ad = new QYBannerAd(activity, "banner_1", rec);
        ad.loadAd(container);
        // idle lets the load finish before showAd. ready is logged on show, after success.
        idle();
        ad.showAd();
        tap(container, "nga_ad");
        tap(container, "nga_close");
        assertEquals(asList("success", "ready", "click", "close"), rec.events);
        // Closing the banner removes it from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitial() {
        QYInterstitialAd ad = new QYInterstitialAd(activity, "interstitial_1", rec);
        ad.loadAd();
        idle();
        // Loading alone gives only success; ready comes once showAd runs.
        assertEquals(asList("success"), rec.events);
        ad.showAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "nga_ad");
        tap(dialog.getWindow().getDecorView(), "nga_close");
        assertEquals(asList("success", "ready", "click", "close"), rec.events);
        // The close tap dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeAdRendersIntoLayout() {
        QYNativeAd ad = new QYNativeAd(activity, "native_1", rec);
        ad.loadAd(container);
        idle();
        ad.showAd();
        idle();
        // The view handed to onRenderSuccess is a RelativeLayout attached to the container, and
        // its texts come from the stub ad.
        View view = rec.rendered;
        assertTrue(view instanceof RelativeLayout);
        assertSame(container, view.getParent());
        assertEquals("九游 native jy_native_01", text(view, R.id.tv_app_title));
        assertEquals("rating:4.5", text(view, R.id.tv_app_score));
        assertEquals("下载", text(view, R.id.btn_app_click));
        view.performClick();
        idle();
        // onDestroy logs close and detaches the rendered view.
        ad.onDestroy();
        idle();
        assertEquals(asList("success", "render", "ready", "click", "close"), rec.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdWithoutLargeImageStillRenders() throws Exception {
        NativeAd ad = new NativeAd(activity, request("jy_1001", "jy_native_01"), rec);
        ad.show(container);
        idle();
        // After show and idle the controller already holds an ad. Its imgList is emptied by
        // reflection, and the later load must still render the title.
        Field controller = NativeAd.class.getDeclaredField("nativeController");
        controller.setAccessible(true);
        Object data = ((NGANativeController) controller.get(ad)).getAdList().get(0);
        Field imgList = data.getClass().getDeclaredField("imgList");
        imgList.setAccessible(true);
        imgList.set(data, Collections.emptyList());
        ad.load();
        idle();
        assertEquals(asList("success", "render", "ready"), rec.events);
        assertEquals("九游 native jy_native_01", text(rec.rendered, R.id.tv_app_title));
    }

    @Test
    public void rewardVideo() {
        QYRewardVideoAd ad = new QYRewardVideoAd(activity, "reward_video_1", rec);
        ad.loadAd();
        idle();
        ad.showAd();
        idle();
        View video = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(video, "nga_ad");
        // Advancing by the stub's video length ends playback, so complete and reward are logged
        // before the close tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NGAVideoController.VIDEO_MILLIS));
        tap(video, "nga_close");
        assertEquals(asList("success", "ready", "click", "complete", "reward", "close"), rec.events);
    }

    @Test
    public void splashShowsAtOnceAndClosesAfterCountdown() {
        // The constructor alone loads and shows the splash. After the countdown plus 1000 ms the
        // splash closes itself and leaves the container.
        new QYSplashAd(activity, container, "splash_1", rec);
        idle();
        assertEquals(1, container.getChildCount());
        tap(container, "nga_ad");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NGAWelcomeController.COUNTDOWN_MILLIS + 1000));
        assertEquals(asList("success", "show", "click", "close"), rec.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void initFailureReports10020AndIsNotRetriedOnceInitFlagIsSet() throws Exception {
        // The NGA SDK's init needs an Activity: without one it fails.
        SplashAd splash = new SplashAd(null, request("jy_1001", "jy_splash_01"), rec);
        splash.load(container);
        idle();
        assertEquals(asList("error 10020"), rec.events);
        // The init failure is also reported to the server as a channel_15 event with adType=1.
        assertTrue(TestServer.await(() -> server.reports().stream()
                .anyMatch(r -> r.contains("event=channel_15") && r.contains("adType=1"))));

        QYSdk.sInitNga = true;
        rec.events.clear();
        splash.load(container);
        idle();
        // init is skipped: the request goes to loadAd, which answers onErrorAd (10010)
        assertEquals(asList("error 10010"), rec.events);
    }

    @Test
    public void missingIdsReport10010BeforeAnySdkCall() {
        // A view is added first to check that BannerAd leaves the container untouched when an id
        // is missing. sInitNga staying false shows NGA init never ran.
        container.addView(new View(activity));
        new BannerAd(activity, request("jy_1001", null), rec).loadAd(container);
        new RewardVideoAd(activity, request(null, "jy_reward_01"), rec).load();
        idle();
        assertEquals(asList("error 10010", "error 10010"), rec.events);
        assertFalse(QYSdk.sInitNga);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void nativeLoadWithoutReadyAdReports10015() {
        // Loading before any ad is ready gives renderFail 10015 synchronously.
        new NativeAd(activity, request("jy_1001", "jy_native_01"), rec).load();
        assertEquals(asList("renderFail 10015"), rec.events);
    }

    /**
     * Builds a jiu_you_sdk request. Null ids are allowed here so the tests can exercise
     * validation.
     */
    private static AdRequest request(String appId, String posId) {
        AdRequest request = new AdRequest();
        request.channel = "jiu_you_sdk";
        request.appId = appId;
        request.posId = posId;
        return request;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, String tag) {
        // If no view has the tag, findViewWithTag returns null and the test fails with a
        // NullPointerException.
        root.findViewWithTag(tag).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static class Rec implements QYBannerListener, QYInterstitialListener, QYNativeListener,
            QYRewardVideoListener, QYSplashListener {
        final List<String> events = new ArrayList<>();
        View rendered;

        @Override public void onAdSuccess() { events.add("success"); }
        @Override public void onAdError(int code, String message) { events.add("error " + code); }
        @Override public void onAdReady() { events.add("ready"); }
        @Override public void onAdClick() { events.add("click"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onRenderFail(int code, String message) { events.add("renderFail " + code); }
        @Override public void onRenderSuccess(View view) { rendered = view; events.add("render"); }
        @Override public void onAdReward() { events.add("reward"); }
        @Override public void onAdVideoCompletion() { events.add("complete"); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdSkip() { events.add("skip"); }
        @Override public void onAdTimeOver() { events.add("timeOver"); }
        @Override public void onAdTimeout() { events.add("timeout"); }
    }
}
