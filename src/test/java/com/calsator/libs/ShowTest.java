/*
 * Robolectric tests for splash, banner, interstitial and native ads hosted in a plain Activity
 * whose content view is a FrameLayout container. Each test starts the SDK against StubAdServer
 * through TestServer, loads an ad by slot id, and polls with waitFor until the asynchronous
 * callback arrives. Main-looper time is advanced where countdowns matter. One shared recorder,
 * Rec, implements all four listener interfaces, so every test checks the exact callback order plus
 * the container's children or the started activity. The last test points QYSdk.serverUrl at an
 * inline HttpServer that returns a video creative with no video URL.
 */
package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYBannerAd;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.open.QYInterstitialAd;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.open.QYNativeAd;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.open.QYSplashAd;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.view.BannerAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    private StubAdServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * event list.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // setup() brings the activity to the resumed state. The empty container is what the ads
        // attach to, so a count of 0 children later shows that the ad removed itself.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // serverUrl, which the last test changes, is set again by TestServer.start in the next
        // setUp.
        server.stop();
    }

    @Test
    public void splashEndsByCountdown() throws Exception {
        new QYSplashAd(activity, container, "splash_1", rec);
        // The splash shows asynchronously, so "show" must arrive before the countdown is driven by
        // the clock.
        waitFor(() -> rec.events.contains("show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 s the skip label counts down to 1, and one more second ends the countdown.
        assertEquals("跳过 1", skipView().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ending by countdown gives "timeOver" then "close", and the splash view is removed from
        // the container.
        assertEquals(Arrays.asList("success", "show", "timeOver", "close"), rec.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashEndsBySkip() throws Exception {
        new QYSplashAd(activity, container, "splash_1", rec);
        waitFor(() -> rec.events.contains("show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        skipView().performClick();
        // Idling 5 s after the skip is longer than the countdown; no "timeOver" appears, so the
        // countdown stops after a skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("success", "show", "skip", "close"), rec.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        // Only the image size is set: the banner keeps its full width and wrapped height.
        QYBannerAd ad = new QYBannerAd(activity, "banner_1", rec, false,
                new AdParameter.Builder().setImageAcceptedSize(640, 100).build());
        ad.loadAd(container);
        waitFor(() -> rec.events.contains("success"));
        ad.showAd();
        // The banner is the container's first child. Its child 0 is the clickable creative and
        // child 1 the close control.
        BannerAdView view = (BannerAdView) container.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
        view.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A banner click opens the landing page through a plain ACTION_VIEW intent, not through
        // WebAdActivity.
        assertEquals(server.url() + "/files/landing.html", open.getDataString());
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList("success", "ready", "click", "close"), rec.events);
        // The close control removes the banner, leaving the container empty.
        assertEquals(0, container.getChildCount());
        // containsAll compares whole raw queries, so each recorded report must be exactly this
        // string, unlike RewardVideoTest's substring matching.
        waitFor(() -> server.reports().containsAll(Arrays.asList(
                "event=show&slot=banner_1", "event=click&slot=banner_1")));
    }

    @Test
    public void interstitialShowsInDialogActivity() throws Exception {
        QYInterstitialAd ad = new QYInterstitialAd(activity, "interstitial_1", rec);
        ad.loadAd();
        waitFor(() -> rec.events.contains("success"));
        ad.showAd();
        // As in the reward test, a repeated showAd must add no second "ready"; the final list
        // holds it once.
        ad.showAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogAdvertActivity.class.getName(), intent.getComponent().getClassName());
        // The dialog activity is built from the intent that showAd started.
        ActivityController<DialogAdvertActivity> dialog =
                Robolectric.buildActivity(DialogAdvertActivity.class, intent).setup();
        dialog.get().findViewById(R.id.qys_iv_image).performClick();
        dialog.get().findViewById(R.id.qys_tv_close).performClick();
        assertTrue(dialog.get().isFinishing());
        // "close" is expected in the list only after destroy, as the final assertion checks.
        dialog.destroy();
        assertEquals(Arrays.asList("success", "ready", "click", "close"), rec.events);
    }

    @Test
    public void interstitialVideoFullScreenClosesOnceOnDestroy() throws Exception {
        // The fourth argument selects full-screen video: the video view is shown, the image is
        // hidden, and the content frame spans the full width.
        QYInterstitialAd ad = new QYInterstitialAd(activity, "interstitial_video_1", rec, true);
        ad.loadAd();
        waitFor(() -> rec.events.contains("success"));
        ad.showAd();
        ActivityController<DialogAdvertActivity> dialog = Robolectric.buildActivity(
                DialogAdvertActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, dialog.get().findViewById(R.id.qys_video_view).getVisibility());
        assertEquals(View.GONE, dialog.get().findViewById(R.id.qys_iv_image).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                dialog.get().findViewById(R.id.qys_fl_content).getLayoutParams().width);
        // Going through pause, stop and destroy must add exactly one "close", and no "click"
        // because nothing was tapped.
        dialog.pause().stop().destroy();
        assertEquals(Arrays.asList("success", "ready", "close"), rec.events);
    }

    @Test
    public void nativeRendersAndDestroyReleases() throws Exception {
        QYNativeAd ad = new QYNativeAd(activity, "native_1", rec);
        ad.loadAd(container);
        waitFor(() -> rec.events.contains("success"));
        // showAd renders first: "renderSuccess" comes before "ready", and the rendered view is the
        // container's only child.
        ad.showAd();
        assertEquals(Arrays.asList("success", "renderSuccess", "ready"), rec.events);
        assertSame(rec.rendered, container.getChildAt(0));
        // onDestroy removes the rendered view from the container.
        ad.onDestroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void finishingActivityRefusesShow() throws Exception {
        QYBannerAd ad = new QYBannerAd(activity, "banner_1", rec);
        ad.loadAd(container);
        waitFor(() -> rec.events.contains("success"));
        // The activity is finishing when showAd runs, so the show is refused with error 10019 and
        // nothing is added to the container.
        activity.finish();
        ad.showAd();
        assertEquals(Arrays.asList("success", "error 10019"), rec.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialVideoWithoutVideoIsError() throws Exception {
        // 同一广告位的视频素材缺少videoUrl：由一个只答复该广告的小服务给出
        com.sun.net.httpserver.HttpServer bad = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("localhost", 0), 0);
        // Context "/" matches every path, so any request gets code 0 with one creativeType 8 entry
        // that has a cover image but no videoUrl. Port 0 lets the system pick a free port.
        bad.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"data\":[{\"creativeType\":8,\"videoConverUrl\":\"x.png\"}]}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        // The SDK config was already loaded by setUp, so after this switch only the ad request
        // goes to the inline server.
        QYSdk.serverUrl = "http://localhost:" + bad.getAddress().getPort();
        try {
            new QYInterstitialAd(activity, "interstitial_video_1", rec).loadAd();
            waitFor(() -> !rec.events.isEmpty());
            // The missing video gives error 10010 as the only callback, with no "success".
            assertEquals(Arrays.asList("error 10010"), rec.events);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            bad.stop(0);
        }
    }

    private TextView skipView() {
        // Assumes the splash root is the container's first child and the skip TextView its second
        // child; a different layout breaks the casts.
        return (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test when await gives up, instead of letting later assertions run on a
        // half-loaded ad.
        assertTrue(TestServer.await(condition));
    }

    /** 记录各类广告回调的顺序 */
    private static class Rec implements QYBannerListener, QYInterstitialListener, QYNativeListener, QYSplashListener {
        /**
         * Each callback adds a fixed string; errors keep only their code, so tests write them as
         * "error <code>".
         */
        final List<String> events = new ArrayList<>();
        /**
         * Holds the view passed to onRenderSuccess, so nativeRendersAndDestroyReleases can check
         * with assertSame that this exact view went into the container.
         */
        View rendered;

        public void onAdSuccess() { events.add("success"); }
        public void onAdError(int code, String message) { events.add("error " + code); }
        public void onAdReady() { events.add("ready"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onRenderFail(int code, String message) { events.add("renderFail " + code); }
        public void onRenderSuccess(View view) { events.add("renderSuccess"); rendered = view; }
        public void onAdShow() { events.add("show"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdTimeOver() { events.add("timeOver"); }
        public void onAdTimeout() { events.add("timeout"); }
    }
}
