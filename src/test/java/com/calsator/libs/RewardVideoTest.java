/*
 * Robolectric tests that run reward video ads through VideoActivity against a local StubAdServer,
 * which TestServer starts before each test. Each test checks the order of listener callbacks,
 * which views are visible, which activities are started, and the report queries the server
 * records. Rec turns every callback into a string, so a whole sequence can be compared with one
 * assertEquals. play registers a 14 s media entry for the shadow player and builds the activity.
 * idle then moves the main looper's clock forward, so tests can step through playback in whole
 * seconds. tearDown destroys any activity still held in controller and stops the server.
 */
package com.calsator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.open.QYRewardVideoAd;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.ui.activity.WebAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Used to build intents, to read started activities through shadowOf(app), and to reach the
     * package manager and DownloadManager shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gets every ShadowMediaPlayer created after setUp, in creation order;
     * muteToggleSwitchesIconVolumeAndReports takes the last entry as the video page's player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private StubAdServer server;
    /**
     * Kept so tearDown can destroy the activity; loadShowPlayClickAndClose destroys it itself and
     * then sets this to null, so tearDown does not destroy it a second time.
     */
    private ActivityController<VideoActivity> controller;

    /**
     * An error is logged with its code only, so the expected list names an error as "error <code>"
     * and ignores the message.
     */
    static class Rec implements QYRewardVideoListener {
        final List<String> events = new ArrayList<>();
        public void onAdSuccess() { events.add("success"); }
        public void onAdError(int code, String msg) { events.add("error " + code); }
        public void onAdReady() { events.add("ready"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onAdReward() { events.add("reward"); }
        public void onAdVideoCompletion() { events.add("completion"); }
    }

    @Before
    public void setUp() throws Exception {
        // Points the SDK at the fresh server and waits until the SDK config is loaded, so later
        // loadAd calls do not race the config request.
        server = TestServer.start();
        // Registered before any activity is built, so the player that VideoActivity creates in
        // play is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // Null when the test never called play, or when it already destroyed the activity itself.
        if (controller != null) controller.destroy();
        server.stop();
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task posted within that
     * span, such as playback ticks and delayed callbacks.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reports arrive on the server's own threads, so this polls through TestServer.await. It
     * matches a substring of any recorded raw query, so a test can check a fragment without
     * knowing the other parameters.
     */
    private boolean reported(String part) throws InterruptedException {
        return TestServer.await(() -> server.reports().stream().anyMatch(r -> r.contains(part)));
    }

    /** Plays a 14 s video: a 1 s tick would step from 78 % to 85 % over the reward point. */
    private VideoActivity play(Intent intent, String videoUrl) {
        // The entry is keyed by the URL string and must exist before the activity sets its data
        // source. It gives a 14000 ms duration and a 100 ms preparation delay; idle(2) then lets
        // preparation finish and the first ticks run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(14000, 100));
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        idle(2);
        return controller.get();
    }

    /**
     * Overwrites videoUrl so the data source matches the media entry that play registers under the
     * same string.
     */
    private VideoActivity play(VideoBean bean) {
        bean.videoUrl = "http://localhost/v.mp4";
        return play(new Intent(app, VideoActivity.class).putExtra("bean", bean), bean.videoUrl);
    }

    /**
     * The landing page URL holds the __DOWN_X__, __DOWN_Y__, __UP_X__ and __WIDTH__ placeholders,
     * so unhandledDeepLinkFallsBackToResolvedLandingPage can check how touch coordinates and
     * screen width are filled in.
     */
    private static VideoBean bean() {
        VideoBean bean = new VideoBean();
        bean.title = "t";
        bean.landingPageUrl = "http://localhost/ldp?dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&w=__WIDTH__";
        return bean;
    }

    @Test
    public void loadShowPlayClickAndClose() throws Exception {
        Rec rec = new Rec();
        QYRewardVideoAd ad = new QYRewardVideoAd(app, "reward_video_1", rec);
        ad.loadAd();
        // loadAd answers asynchronously, so the test waits for the success callback before
        // showing.
        assertTrue(TestServer.await(() -> rec.events.contains("success")));
        ad.showAd();
        // The second showAd checks that a repeated show adds no second "ready" callback; the list
        // asserted after play holds "ready" once.
        ad.showAd();
        // showAd only asks for VideoActivity; the test builds that activity itself by replaying
        // the started intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // StubAdServer rewrites paths in slot data that start with "/" into absolute URLs, so the
        // video is server.url() + "/files/ad.mp4".
        VideoActivity a = play(intent, server.url() + "/files/ad.mp4");
        assertEquals(Arrays.asList("success", "ready"), rec.events);

        View bottom = a.findViewById(R.id.layout_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // A plain bottom-bar click with no deep link or download opens WebAdActivity with the
        // slot's landing page under the "webUrl" extra.
        bottom.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/files/landing.html", web.getStringExtra("webUrl"));

        // Together with the 2 s idled in play, this reaches 15 s, past the 14 s duration. The
        // clock therefore crosses the reward point and the end of the video, which adds "reward"
        // and then "completion".
        idle(13);
        assertEquals(Arrays.asList("success", "ready", "click", "reward", "completion"), rec.events);
        // After completion the end layout replaces the bottom bar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_video_end_new_fl).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_video_end_new_ll).getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        a.findViewById(R.id.bn_end_close).performClick();
        assertTrue(a.isFinishing());
        // "close" is asserted only after destroy, and controller is cleared so tearDown does not
        // destroy the activity again.
        controller.destroy();
        controller = null;
        assertEquals(Arrays.asList("success", "ready", "click", "reward", "completion", "close"), rec.events);
        // The report checks follow the callbacks because reports are sent to the server over HTTP
        // and reported polls until they arrive.
        assertTrue(reported("event=start&slot=reward_video_1"));
        assertTrue(reported("event=complete&slot=reward_video_1"));
        assertTrue(reported("event=tick_finished&adType=5&slot=reward_video_1"));
        assertTrue(reported("event=click&adType=5"));
    }

    @Test
    public void pauseAndResumeReportPlayedSeconds() throws Exception {
        // play has already idled 2 s, so 3 more seconds gives 5 s of idled time before pause.
        play(bean());
        idle(3);
        controller.pause().resume();
        // The pause report gives the first segment as begin_time=0 to end_time=4 with
        // play_first=1. The resume's start report gives begin_time=4 with play_first=0, continuing
        // from where the pause ended.
        assertTrue(reported("event=pause&adType=5&begin_time=0&end_time=4&play_first=1&play_last=0"));
        assertTrue(reported("event=start&adType=5&begin_time=4&end_time=4&play_first=0"));
    }

    @Test
    public void muteToggleSwitchesIconVolumeAndReports() throws Exception {
        VideoActivity a = play(bean());
        // The last player created is the one the video page is playing.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        View sound = a.findViewById(R.id.bn_sound);
        // Each click on the sound button flips the state: the first click mutes (mute icon, left
        // volume 0), and the second restores the unmute icon and volume 1.
        sound.performClick();
        assertEquals(R.drawable.qys_ic_mute, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals(0f, player.getLeftVolume(), 0f);
        sound.performClick();
        assertEquals(R.drawable.qys_ic_unmute, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertTrue(reported("event=mute"));
        assertTrue(reported("event=unmute"));
    }

    @Test
    public void deepLinkOpensWhenAnAppHandlesIt() throws Exception {
        VideoBean bean = bean();
        bean.deepLink = "sample://open";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.deepLink));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.sample";
        info.activityInfo.name = "Main";
        // Makes the package manager resolve an ACTION_VIEW intent for the deep link, so the page
        // treats the link as handled.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        play(bean).findViewById(R.id.layout_bottom).performClick();
        // The next started activity carries the deep link as its data, and deeplink_success is
        // reported.
        assertEquals(bean.deepLink, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(reported("event=deeplink_success"));
    }

    @Test
    public void unhandledDeepLinkFallsBackToResolvedLandingPage() throws Exception {
        // No resolve info is registered here, so the deep link is unhandled and the click falls
        // back to the landing page.
        VideoBean bean = bean();
        bean.deepLink = "sample://open";
        VideoActivity a = play(bean);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. Down at
        // (30, 40) and up at (32, 41) fill __DOWN_X__=30, __DOWN_Y__=40 and __UP_X__=32, and
        // __WIDTH__ becomes the display width in pixels.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 40, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 32, 41, 0));
        a.findViewById(R.id.layout_bottom).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/ldp?dx=30&dy=40&ux=32&w=" + app.getResources().getDisplayMetrics().widthPixels,
                web.getStringExtra("webUrl"));
        // Both the failed deep link and the landing-page fallback are reported.
        assertTrue(reported("event=deeplink_fail"));
        assertTrue(reported("event=landing_page"));
    }

    @Test
    public void downloadAdAndLandingPageDownloadEnqueueAndReport() throws Exception {
        VideoBean bean = bean();
        // With isDownLoadType set, the bottom-bar click enqueues fileUrl in DownloadManager
        // instead of opening a page.
        bean.isDownLoadType = true;
        bean.fileUrl = "http://localhost/files/app.apk";
        VideoActivity a = play(bean);
        a.findViewById(R.id.layout_bottom).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // Exactly one request is expected after the click, so the later WebView download must be
        // request index 1.
        assertEquals(1, sdm.getRequestCount());
        assertEquals(bean.fileUrl, shadowOf(sdm.getRequest(0)).getUri().toString());
        // The report carries the file URL percent-encoded in its data parameter.
        assertTrue(reported("data=http%3A%2F%2Flocalhost%2Ffiles%2Fapp.apk"));

        // A download started inside the landing page goes through AdvertEvent to the video page's tracker.
        Intent intent = new Intent(app, WebAdActivity.class).putExtra("webUrl", "http://localhost/ldp").putExtra("bean", bean);
        // WebAdActivity is built directly with the same bean, independent of any click on the
        // video page.
        WebAdActivity web = Robolectric.buildActivity(WebAdActivity.class, intent).setup().get();
        // The WebView is expected as the first child of the activity's content frame.
        WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // DownloadListener.onDownloadStart takes URL, user agent, content disposition, MIME type
        // and content length; only the URL matters to the assertions.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://localhost/other.apk", "", "", "", 1);
        assertEquals("http://localhost/other.apk", shadowOf(sdm.getRequest(1)).getUri().toString());
        assertTrue(reported("data=http%3A%2F%2Flocalhost%2Fother.apk"));
    }

    @Test
    public void endCardFollowsVideoEndShowType() throws Exception {
        VideoBean bean = bean();
        // videoEndShowType 2 makes the end card an HTML WebView that loads videoEndShowValue, in
        // place of the native end layout.
        bean.videoEndShowType = 2;
        bean.videoEndShowValue = "<p>end</p>";
        VideoActivity a = play(bean);
        // 2 s in play plus 13 s passes the 14 s end, so the end card is showing.
        idle(13);
        WebView end = a.findViewById(R.id.web_vodeo_end_new);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_video_end_new_ll).getVisibility());
        // The HTML reaches the WebView through loadDataWithBaseURL, so the shadow's last call
        // holds exactly the bean's string.
        assertEquals("<p>end</p>", shadowOf(end).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bn_end_close).getVisibility());
    }
}
