/*
 * Robolectric tests of the QY ad classes loading through TestServer's stub. They cover the success
 * callback for each format, the reports the server receives, and the mapping of an unknown slot,
 * an empty id, an unstarted SDK and a slow server to error codes. A final test covers how channel
 * selection depends on the config. Result serves as the listener for every format and keeps only
 * the success flag and the last error's code and message.
 */
package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.open.*;
import com.calsator.libs.request.AdRequestManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubAdServer server;

    /** One listener for every format: records success or the error. */
    static class Result implements QYBannerListener, QYInterstitialListener, QYNativeListener, QYRewardVideoListener {
        boolean success;
        Integer code;
        String msg;
        public void onAdSuccess() { success = true; }
        public void onAdError(int c, String m) { code = c; msg = m; }
        public void onAdReady() {}
        public void onAdClick() {}
        public void onAdClose() {}
        public void onRenderFail(int c, String m) {}
        public void onRenderSuccess(View v) {}
        public void onAdReward() {}
        public void onAdVideoCompletion() {}
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // The timeout is a static field changed by slowServerTimesOut, so it is restored to 5000
        // after every test.
        AdRequestManager.timeoutMillis = 5000;
    }

    private boolean reported(String part) throws InterruptedException {
        // Polls until any report received by the server contains the given fragment.
        return TestServer.await(() -> server.reports().stream().anyMatch(r -> r.contains(part)));
    }

    @Test
    public void bannerLoadsAndReportsToTheSlotTracker() throws Exception {
        Result r = new Result();
        new QYBannerAd(app, "banner_1", r).loadAd(new FrameLayout(app));
        assertTrue(TestServer.await(() -> r.success));
        // A banner load reports a load event carrying its slot id.
        assertTrue(reported("event=load&slot=banner_1"));
    }

    @Test
    public void interstitialImageAndVideoLoad() throws Exception {
        Result image = new Result(), video = new Result();
        new QYInterstitialAd(app, "interstitial_1", image).loadAd();
        new QYInterstitialAd(app, "interstitial_video_1", video).loadAd();
        assertTrue(TestServer.await(() -> image.success && video.success));
    }

    @Test
    public void nativeLoads() throws Exception {
        Result r = new Result();
        new QYNativeAd(app, "native_1", r).loadAd(new FrameLayout(app));
        assertTrue(TestServer.await(() -> r.success));
    }

    @Test
    public void rewardVideoLoadsAndReportsToTheServer() throws Exception {
        Result r = new Result();
        new QYRewardVideoAd(app, "reward_video_1", r).loadAd();
        assertTrue(TestServer.await(() -> r.success));
        assertTrue(reported("event=load&adType=5"));
    }

    @Test
    public void unknownSlotGivesTheServersError() throws Exception {
        Result r = new Result();
        new QYBannerAd(app, "no_such_slot", r).loadAd(new FrameLayout(app));
        assertTrue(TestServer.await(() -> r.code != null));
        // The server's 404 status and message reach the listener unchanged. A load_error report
        // with adType=2 and status=404 is sent as well.
        assertEquals(404, (int) r.code);
        assertEquals("unknown slotId", r.msg);
        assertTrue(reported("event=load_error&adType=2&status=404"));
    }

    @Test
    public void emptyIdIsRefusedBeforeAnyRequest() throws Exception {
        Result r = new Result();
        new QYInterstitialAd(app, "", r).loadAd();
        // The empty id is refused synchronously with 10001. The 200 ms sleep then gives any stray
        // request time to show up in the reports, and none may appear.
        assertEquals(10001, (int) r.code);
        Thread.sleep(200);
        assertTrue(server.reports().isEmpty());
    }

    @Test
    public void sdkNotStarted() throws Exception {
        // Clearing the static application through reflection stands for an SDK that was never
        // started, which fails synchronously with 10003.
        Field f = QYSdk.class.getDeclaredField("sApplication");
        f.setAccessible(true);
        f.set(null, null);
        Result r = new Result();
        new QYBannerAd(app, "banner_1", r).loadAd(new FrameLayout(app));
        assertEquals(10003, (int) r.code);
    }

    @Test
    public void slowServerTimesOut() throws Exception {
        // This server holds each request for 1000 ms and then closes it without a response, so the
        // 200 ms client timeout fires first and gives -103.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", ex -> {
            try { Thread.sleep(1000); } catch (InterruptedException ignored) {}
            ex.close();
        });
        slow.start();
        try {
            QYSdk.serverUrl = "http://localhost:" + slow.getAddress().getPort();
            AdRequestManager.timeoutMillis = 200;
            Result r = new Result();
            new QYInterstitialAd(app, "interstitial_1", r).loadAd();
            assertTrue(TestServer.await(() -> r.code != null));
            assertEquals(-103, (int) r.code);
        } finally {
            // finally stops the slow server even when an assertion fails.
            slow.stop(0);
        }
    }

    @Test
    public void configChoosesTheChannelOnlyWhenTheLoaderKnowsIt() throws Exception {
        server.stop();
        // Restarted with the jy_app config, which assigns ad type 2 to jiu_you_sdk with that
        // channel's slot and key. That channel is chosen only when it is in the supplied list; a
        // list of qys_sdk alone yields null.
        server = TestServer.start("jy_app");
        AdRequest request = AdValidator.selectChannel(2, new String[]{"qys_sdk", "jiu_you_sdk"});
        assertEquals("jiu_you_sdk", request.channel);
        assertEquals("jy_banner_01", request.posId);
        assertEquals("jy_app_key", request.appKey);
        assertNull(AdValidator.selectChannel(2, new String[]{"qys_sdk"}));
    }
}
