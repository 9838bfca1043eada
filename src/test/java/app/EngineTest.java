/*
 * Robolectric tests that drive TopFlowSDK end to end against a StubAdServer, covering config
 * loading and error codes, ads on two platforms, the retry budget and the uni-app module bridge.
 * Each test points the config and ad clients at a fresh stub, resets the static initialized flag
 * and gives an Activity a FrameLayout to host ads. The init helper waits for the init callback,
 * and await polls while draining the main looper. Rec logs every engine callback as a string and
 * keeps the last life handle; take drains that log so each assertion sees only the events since
 * the previous one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsator.libs.QYSdk;
import com.calsator.libs.R;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.impl.OnInitListener;
import com.garbefen.topflowengine.impl.ad.*;
import com.garbefen.topflowengine.openapi.TopFlowSDK;
import com.garbefen.topflowengine.openapi.life.BaseLife;
import com.garbefen.topflowengine.openapi.life.LifeBanner;
import com.garbefen.topflowengine.openapi.life.LifeFeed;
import com.garbefen.topflowengine.openapi.life.LifeInterstitial;
import com.garbefen.topflowengine.openapi.uni.TopFlowUniModule;
import com.garbefen.topflowengine.openapi.view.UniFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.StubAdServer;
import app.config.api.BaseApi;
import app.sdk.core.RetryingAdLoader;
import app.sdk.engine.base.GlobalConfig;
import app.sdk.engine.util.KeyValueStore;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import mobi.oneway.export.Ad.OWBaseAd;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private StubAdServer server;
    private Activity activity;
    private FrameLayout layout;
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        server = StubAdServer.start(0);
        // Both the config client and the QY SDK use the stub, so config and ad requests never
        // leave the test process.
        BaseApi.baseUrl = QYSdk.serverUrl = server.url();
        // GlobalConfig is static and outlives each test, so the flag is cleared for every test to
        // initialize again.
        GlobalConfig.isInitialized = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FrameLayout(activity);
        activity.setContentView(layout);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initFillsConfigAndStoresIt() throws Exception {
        // The demo_qys config has platforms and adOrder of [5], a 5000 ms timeout and banner_1 as
        // the first banner slot. It also starts QYSdk and persists the appId and the config JSON.
        assertNull(init("demo_qys"));
        assertTrue(GlobalConfig.isInitialized);
        assertEquals(Arrays.asList(5), GlobalConfig.platforms);
        assertEquals(Arrays.asList(5), GlobalConfig.adOrder);
        assertEquals(5000, GlobalConfig.adTimeout);
        assertEquals("banner_1", GlobalConfig.platformConfigs.get(0).bannerId);
        assertTrue(QYSdk.isStarted());
        SharedPreferences prefs = activity.getSharedPreferences(KeyValueStore.PREFS, 0);
        assertEquals("demo_qys", prefs.getString("keyAppId", null));
        assertTrue(prefs.getString("keyConfigJson", "").contains("\"reward_video_1\""));
    }

    @Test
    public void initFailsWithTheCodeOfEachBrokenConfig() throws Exception {
        // Each bad_<code> appId serves a config that makes init fail with exactly that code. An
        // unknown appId gets a server 404, which becomes 19001 with the status and the server's
        // message appended.
        for (int code : new int[]{19006, 19007, 19008, 19009, 19010, 19011, 19012}) {
            assertEquals(code, init("bad_" + code).code);
        }
        ErrorMessage unknown = init("no_such_app");
        assertEquals(19001, unknown.code);
        // toString is passed as the assertion message, so a failure shows the whole error.
        assertTrue(unknown.toString(), unknown.msg.endsWith("404 unknown appId"));
    }

    @Test
    public void qysInterstitialFullAndRewardVideo() throws Exception {
        assertNull(init("demo_qys"));
        // On platform 5 the interstitial starts an activity by intent. Robolectric only records
        // that intent, so the test builds DialogAdvertActivity from it and taps its views by hand.
        TopFlowSDK.getInstance().interstitial(activity, rec);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<DialogAdvertActivity> dialog = Robolectric.buildActivity(DialogAdvertActivity.class, intent).setup();
        dialog.get().findViewById(R.id.qys_iv_image).performClick();
        dialog.get().findViewById(R.id.qys_tv_close).performClick();
        dialog.destroy();
        assertEquals(Arrays.asList("show", "click", "close"), rec.take());
        assertTrue(rec.life instanceof LifeInterstitial);

        TopFlowSDK.getInstance().full(activity, layout, rec);
        await(() -> rec.events.contains("show"));
        // The splash is the first child of layout. Tapping its child 0 gives click and tapping
        // child 1 gives skip.
        ViewGroup splash = (ViewGroup) layout.getChildAt(0);
        splash.getChildAt(0).performClick();
        splash.getChildAt(1).performClick();
        // Advancing the main looper by 5 s lets the pending timed work run, so close is recorded
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("show", "click", "skip", "close"), rec.take());

        TopFlowSDK.getInstance().rewardVideo(activity, "coin", 10, "user1", rec);
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // Tapping the splash earlier started an ACTION_VIEW landing page with no component. It
            // is drained so the loop stops at the explicit intent for the video player.
            if (next != null && next.getComponent() == null) shadowOf(activity).getNextStartedActivity(); // 开屏点击打开的落地页
            return next != null && next.getComponent() != null;
        });
        // The stub video is registered as 12000 ms long with a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/files/ad.mp4"),
                new ShadowMediaPlayer.MediaInfo(12000, 100));
        ActivityController<VideoActivity> player =
                Robolectric.buildActivity(VideoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.get().findViewById(R.id.layout_bottom).performClick();
        // After 2 s plus 11 s, playback has passed 9960 ms, which is 83% of 12000, and also the
        // 12000 ms end. That is why the reward is logged before close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // 播到 83% 时发奖励
        player.get().findViewById(R.id.bn_end_close).performClick();
        player.destroy();
        assertEquals(Arrays.asList("show", "click", "reward true coin:10", "close"), rec.take());
    }

    @Test
    public void qysFeedAndBannerAreReleasedByTheirLife() throws Exception {
        assertNull(init("demo_qys"));
        // The loader is built directly for platform 5 with 3 attempts, and the feed is requested
        // at 300 by 200. onDestroy on its life removes the single view it added.
        new RetryingAdLoader(5, 3).feed(activity, layout, 300, 200, rec);
        await(() -> rec.events.contains("show"));
        assertEquals(1, layout.getChildCount());
        rec.life.onDestroy();
        assertEquals(0, layout.getChildCount());
        assertEquals(Arrays.asList("show"), rec.take());
        assertTrue(rec.life instanceof LifeFeed);

        FrameLayout bannerLayout = new FrameLayout(activity);
        new RetryingAdLoader(5, 3).banner(activity, bannerLayout, 320, rec);
        await(() -> rec.events.contains("show"));
        assertEquals(1, bannerLayout.getChildCount());
        assertTrue(rec.life instanceof LifeBanner);
        rec.life.onDestroy();
        assertEquals(0, bannerLayout.getChildCount());
    }

    @Test
    public void wanweiInterstitialFullAndRewardVideo() throws Exception {
        // On demo_wanwei the ads are OWBaseAd stubs, and showing() returns the one on screen.
        // close(true) yields timeOver for a full-screen ad or the reward for a reward video before
        // close; close(false) yields close alone.
        assertNull(init("demo_wanwei"));
        TopFlowSDK.getInstance().interstitial(activity, rec);
        await(() -> rec.events.contains("show"));
        OWBaseAd.showing().click();
        OWBaseAd.showing().close(false);
        assertEquals(Arrays.asList("show", "click", "close"), rec.take());
        rec.life.onDestroy();

        TopFlowSDK.getInstance().full(activity, layout, rec);
        await(() -> rec.events.contains("show"));
        OWBaseAd.showing().click();
        OWBaseAd.showing().close(true);
        assertEquals(Arrays.asList("show", "click", "timeOver", "close"), rec.take());

        TopFlowSDK.getInstance().rewardVideo(activity, "coin", 10, "user1", rec);
        await(() -> rec.events.contains("show"));
        OWBaseAd.showing().close(true);
        assertEquals(Arrays.asList("show", "reward true coin:10", "close"), rec.take());
    }

    @Test
    public void retryBudgetThenErrors() throws Exception {
        // With no usable slot, all 3 attempts fail and only one error, 12345, reaches the
        // listener. retryCount ending at 0 shows the whole budget was spent.
        assertNull(init("demo_noslot"));
        RetryingAdLoader loader = new RetryingAdLoader(5, 3);
        loader.interstitial(activity, rec);
        await(() -> !rec.events.isEmpty());
        assertEquals(Arrays.asList("error 12345"), rec.take());
        assertEquals(0, loader.retryCount);

        // Platform 2 has no feed or banner support, so both give 18005, and drawVideo ends in
        // 12345. No await is used, so these errors are delivered synchronously.
        RetryingAdLoader wanwei = new RetryingAdLoader(2, 2);
        wanwei.feed(activity, layout, 300, 200, rec);
        wanwei.banner(activity, layout, 300, rec);
        wanwei.drawVideo(activity, layout, rec);
        assertEquals(Arrays.asList("error 18005", "error 18005", "error 12345"), rec.take());
    }

    @Test
    public void uniModuleCallsBackWithActions() throws Exception {
        List<String> calls = new ArrayList<>();
        UniJSCallback callback = new UniJSCallback() {
            public void invoke(Object data) { calls.add("invoke " + data); }
            public void invokeAndKeepAlive(Object data) { calls.add("keep " + data); }
        };
        TopFlowUniModule module = new TopFlowUniModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.init("demo_wanwei", callback);
        await(() -> !calls.isEmpty());
        module.interstitial(callback);
        // Two calls means the init result plus interstitial:onShow. Five means those plus click,
        // close and full:onShow.
        await(() -> calls.size() == 2);
        OWBaseAd.showing().click();
        OWBaseAd.showing().close(false);
        module.full(new UniFrameLayout(module.mUniSDKInstance, null, null), callback);
        await(() -> calls.size() == 5);
        OWBaseAd.showing().close(true);
        assertEquals(Arrays.asList("invoke {\"action\":\"onSuccessInit\",\"value\":\"\"}",
                "keep {\"action\":\"interstitial:onShow\",\"value\":\"\"}",
                "keep {\"action\":\"interstitial:onClick\",\"value\":\"\"}",
                "invoke {\"action\":\"interstitial:onClose\",\"value\":\"\"}",
                "keep {\"action\":\"full:onShow\",\"value\":\"\"}",
                "keep {\"action\":\"full:onTimeOver\",\"value\":\"\"}",
                "invoke {\"action\":\"full:onClose\",\"value\":\"\"}"), calls);
    }

    /** 初始化，返回失败的错误（成功为 null） */
    private ErrorMessage init(String appId) throws Exception {
        // One-element arrays act as mutable holders the anonymous listener can write to.
        ErrorMessage[] result = new ErrorMessage[1];
        boolean[] done = new boolean[1];
        TopFlowSDK.getInstance().init(activity, appId, new OnInitListener() {
            public void onSuccess() { done[0] = true; }
            public void onFail(ErrorMessage e) { result[0] = e; done[0] = true; }
        });
        await(() -> done[0]);
        // After onSuccess, the test also waits for QYSdk's config whenever platform 5 is
        // configured. With no platform 5 the condition holds at once.
        if (result[0] == null) await(() -> QYSdk.getConfig() != null || !GlobalConfig.platforms.contains(5));
        return result[0];
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, so about 5 s, running queued main-looper work each
        // round. The final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** 记录引擎各类广告回调 */
    private static class Rec implements IFullListener, IInterstitialListener, IRewardVideoListener,
            IFeedListener, IBannerListener, IDrawVideoListener {
        final List<String> events = new ArrayList<>();
        BaseLife life;

        /**
         * Returns a snapshot of the log and clears it.
         */
        List<String> take() {
            List<String> copy = new ArrayList<>(events);
            events.clear();
            return copy;
        }

        public void onShow() { events.add("show"); }
        /**
         * These overloads store the life handle and then log show, just like the plain onShow.
         */
        public void onShow(LifeInterstitial l) { life = l; onShow(); }
        public void onShow(LifeFeed l) { life = l; onShow(); }
        public void onShow(LifeBanner l) { life = l; onShow(); }
        public void onClick() { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onSkip() { events.add("skip"); }
        public void onTimeOver() { events.add("timeOver"); }
        public void onTimeout() { events.add("timeout"); }
        public void onRewardVerify(boolean verify, String item) { events.add("reward " + verify + " " + item); }
        public void onError(ErrorMessage e) { events.add("error " + e.code); }
    }
}
