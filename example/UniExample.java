/*
 * Drives the TopFlowUniModule methods the way a uni-app page would, inside a Robolectric test,
 * against the local ad server from StubAdServer. The page Activity, its UniSDKInstance and a
 * UniFrameLayout are built by hand. The module's init runs first and is awaited, then
 * interstitial, rewardVideo and full run in turn. For each ad, the Activity the SDK asked to start
 * is built by hand from the queued Intent. Every payload sent to the JS callback is printed and
 * appended to one buffer, which the waits poll. Time moves only through the main Looper, so each
 * step idles it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calsator.libs.QYSdk;
import com.calsator.libs.R;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.ui.activity.VideoActivity;
import com.garbefen.topflowengine.openapi.uni.TopFlowUniModule;
import com.garbefen.topflowengine.openapi.view.UniFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.StubAdServer;
import app.config.api.BaseApi;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * The uni-app host's part, under Robolectric: a page (an Activity) with its UniSDKInstance, the
 * TopFlowUniModule and a UniFrameLayout as the host makes them, then the module's JS methods as a
 * page calls them, against the ad-server stand-in. Prints each payload the page receives.
 * Run: mvn -B -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class UniExample {

    @Test
    public void run() throws Exception {
        StubAdServer server = StubAdServer.start(0);
        // Points both the config client and the ad SDK at the local server. BaseApi reads baseUrl
        // on each request, so this must come before init.
        BaseApi.baseUrl = QYSdk.serverUrl = server.url();
        // Registers the video at the server's /files/ad.mp4 with ShadowMediaPlayer as 12000 ms
        // long with a 100 ms preparation delay, so the reward video can prepare and play to its
        // end under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/files/ad.mp4"),
                new ShadowMediaPlayer.MediaInfo(12000, 100));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(page);
        TopFlowUniModule module = new TopFlowUniModule();
        // Set directly, as the host does, before any module method is called.
        module.mUniSDKInstance = instance;
        UniFrameLayout component = new UniFrameLayout(instance, null, null);
        // Puts the component's host view on the page, so the full-screen ad later given this
        // component has a view in the page's window.
        page.setContentView(component.getHostView());
        // Collects every payload; the await conditions search it for markers such as "Init" and
        // "full:onShow".
        StringBuilder received = new StringBuilder();
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                print("invoke", data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                print("invokeAndKeepAlive", data);
            }

            // Both callback kinds land here, so one-shot and kept-alive payloads are printed and
            // recorded alike.
            private void print(String how, Object data) {
                System.out.println("[page] " + how + " " + data);
                received.append(data);
            }
        };

        module.init("demo_qys", callback);
        // Continues once the SDK configuration has been fetched and a payload containing "Init"
        // has arrived. QYSdk.init clears its config first, so a config from an earlier run cannot
        // satisfy this.
        await(() -> QYSdk.getConfig() != null && received.indexOf("Init") >= 0);

        module.interstitial(callback);
        // The interstitial appears by starting an Activity; peek leaves the Intent queued so the
        // next statement can take it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        ActivityController<DialogAdvertActivity> dialog =
                Robolectric.buildActivity(DialogAdvertActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        dialog.get().findViewById(R.id.qys_iv_image).performClick();
        // Taking this Intent off the queue keeps the await after rewardVideo from seeing it in
        // place of the video's Intent.
        shadowOf(page).getNextStartedActivity(); // the landing page the click opened
        dialog.get().findViewById(R.id.qys_tv_close).performClick();
        dialog.destroy();

        module.rewardVideo("coin", 10, "user1", callback);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent video = shadowOf(page).getNextStartedActivity();
        ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, video).setup();
        // Advances main-Looper time by 13 s, past the 12000 ms registered for the video, so
        // playback completes before the end-screen close button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        player.get().findViewById(R.id.bn_end_close).performClick();
        player.destroy();

        module.full(component, callback);
        // Waits until the full-screen ad has reported onShow to the page.
        await(() -> received.indexOf("full:onShow") >= 0);
        // Runs main-Looper tasks due in the next 6 s so the full-screen ad's timed callbacks fire
        // before the server stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        server.stop();
    }

    /**
     * Polls the condition up to 100 times, sleeping 50 ms and draining the main Looper between
     * checks, so responses posted to the main thread get delivered. After about 5 s it returns
     * without failing, even if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
