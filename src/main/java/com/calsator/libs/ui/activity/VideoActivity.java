/*
 * Runs a full-screen rewarded video ad: the intent supplies a serializable ad bean and a requested
 * orientation, and the activity locks the screen, sizes its panels, then starts playback. Player
 * callbacks drive the countdown text, a one-time milestone state and the bottom info bar, and
 * completion or an error switches to an end card showing either a native icon panel or URL/HTML
 * content in a WebView. Every click target funnels into onDetailClick, which reports the click and
 * then tries a deep link, a download or an in-app landing page. The bean is shared mutable state:
 * screen size, touch coordinates, play times and flags are written into it before the reporter
 * calls that receive it. Playback events also go out as VideoStateEvent posts on the default
 * EventBus, and type 4 AdvertEvents coming back are forwarded to the reporter.
 */
package com.calsator.libs.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsator.libs.R;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.event.VideoStateEvent;
import com.calsator.libs.report.LandingUrlResolver;
import com.calsator.libs.report.VideoReporter;
import com.calsator.libs.service.VideoService;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.AppUtils;
import com.calsator.libs.utils.NetworkUtils;
import com.calsator.libs.utils.ScreenOrientation;
import com.calsator.libs.utils.ScreenUtils;
import com.calsator.libs.utils.StringUtils;
import com.calsator.libs.video.OnVideoCallbackListener;
import com.calsator.libs.video.QYVideoView;
import com.calsator.libs.view.SimpleTickTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import quys.external.glide.Glide;

/**
 * Implements OnClickListener itself, so the single onClick switch handles every clickable view
 * wired up in bindViews.
 */
public class VideoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";

    private View topLayout;// 顶部布局
    private SimpleTickTextView tickTextView;// 倒计时
    private QYVideoView videoView;// 视频

    // 视频结束布局
    private View endLayout, nativeEndLayout;// endLayout容器；nativeEndLayout静态前贴片布局
    private ImageButton endCloseButton; // 视频结束关闭按钮
    private WebView endWebView;// 视频结束WebView
    private ImageView endPicImage;// 视频结束图片
    private TextView endTitleText;// 视频结束标题
    private TextView endDescText;// 视频结束描述
    private Button endSkipButton;// 视频结束跳转

    // 底部视频布局
    private View bottomLayout;// 底部父布局
    private ImageView iconImage;// 图标
    private TextView titleText;// 标题
    private TextView descText;// 描述
    private Button detailButton;// 详情
    private ImageButton soundButton;// 声音

    /**
     * These are the end-card views that showEndCard reveals; endLayout is set GONE in bindViews
     * and no code in this class makes it visible again, though its text and button label are still
     * filled in by bindVideo.
     */
    private View endNewFrame;
    private WebView endNewWebView;
    private LinearLayout endNewLinear;
    private ImageView loadingIcon;// 图标
    private TextView loadingTitle;// 标题
    private TextView loadingDesc;// 描述
    private TextView loadingButton;// 详情


    private VideoBean videoBean;// 广告对象
    private boolean soundOn = true;// 声音开关
    /**
     * Set to 1 in onStart and to 2 in onCompletion.
     */
    private int playStatus = 0;// 播放状态 0未播放 1播放 2播放结束
    private VideoReporter tracker;// 上报工具
    /**
     * One VideoStateEvent instance is reused by reportState, which only changes its type before
     * each post, so subscribers receive the same object every time.
     */
    private VideoStateEvent stateEvent;
    private boolean waitingLanding = false;
    /**
     * Count of completions so far; onStart treats any start after the first completion as a
     * replay.
     */
    private int completeCount;
    /**
     * orientation tracks the current state and is rewritten by onConfigurationChanged, while
     * orientationFromIntent keeps the original request and is assigned only in handleIntent; both
     * read the same extra, defaulting to the UNDEFINED ordinal.
     */
    private int orientation, orientationFromIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qys_activity_video);
        bindViews();
        setupWebView(endNewWebView);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Called from both onCreate and onNewIntent; a missing intent or bean finishes the activity
     * before any reporter is created.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        videoBean = (VideoBean) intent.getSerializableExtra("bean");
        orientation = intent.getIntExtra("screenOrientation", ScreenOrientation.UNDEFINED.ordinal());
        orientationFromIntent = intent.getIntExtra("screenOrientation", ScreenOrientation.UNDEFINED.ordinal());
        if (videoBean == null) {
            finish();
            return;
        }
        // initSdk must run before loadVideo, since bindVideo calls tracker.reportShow and the
        // tracker is created in initSdk.
        initSdk();
        loadVideo();
    }

    private void bindViews() {
        topLayout = findViewById(R.id.top_layout);
        tickTextView = findViewById(R.id.tv_time);
        videoView = findViewById(R.id.video_view);

        endLayout = findViewById(R.id.layout_video_end);
        endCloseButton = findViewById(R.id.bn_end_close);
        endWebView = findViewById(R.id.web_vodeo_end);
        nativeEndLayout = findViewById(R.id.native_end);
        endPicImage = findViewById(R.id.iv_end_pic);
        endTitleText = findViewById(R.id.tv_end_title);
        endDescText = findViewById(R.id.tv_end_desc);
        endSkipButton = findViewById(R.id.bn_end_skip);

        bottomLayout = findViewById(R.id.layout_bottom);
        iconImage = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        detailButton = findViewById(R.id.bn_detail);
        soundButton = findViewById(R.id.bn_sound);

        endNewFrame = findViewById(R.id.layout_video_end_new_fl);
        endNewWebView = findViewById(R.id.web_vodeo_end_new);
        endNewLinear = findViewById(R.id.layout_video_end_new_ll);
        loadingIcon = findViewById(R.id.iv_icon_loadingpage);
        loadingTitle = findViewById(R.id.tv_title_loadingpage);
        loadingDesc = findViewById(R.id.tv_desc_loadingpage);
        loadingButton = findViewById(R.id.btn_download_loadingpage);

        // The bottom bar, detail button and both end cards start hidden; progress callbacks and
        // showEndCard reveal them later.
        detailButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        endLayout.setVisibility(View.GONE);
        endNewFrame.setVisibility(View.GONE);

        bottomLayout.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        nativeEndLayout.setOnClickListener(this);
        endCloseButton.setOnClickListener(this);
        endSkipButton.setOnClickListener(this);
        endNewLinear.setOnClickListener(this);
        loadingButton.setOnClickListener(this);
    }

    /**
     * 初始化上报和布局
     */
    private void initSdk() {
        // Registration lets onAdvertEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tracker = new VideoReporter();
        // Screen size is stored in the bean before any report is made, so every report carries
        // these dimensions.
        videoBean.view_width = ScreenUtils.getScreenWidth();
        videoBean.view_height = ScreenUtils.getScreenHeight();
        adjustLayout();
    }

    //根据screenOrientation适配布局
    private void adjustLayout() {

        // getRequestedOrientation returns the activity's current lock, or UNSPECIFIED when none
        // has been set.
        AdLogger.log(TAG, "ScreenOrientationSwitch mOrientation is: " + ScreenOrientation.getOrientation(orientation));
        AdLogger.log(TAG, "ScreenOrientationSwitch mOrientationFromIntent is: " + ScreenOrientation.getOrientation(orientationFromIntent));
        int o = getRequestedOrientation();
        AdLogger.log(TAG, "ScreenOrientationSwitch Orientation is: " + o);

        if (orientation == ScreenOrientation.VERTICAL.ordinal()) {
            // 如果原来不是竖屏幕，则切换为竖屏幕；原来为自动方向时，仅在intent要求竖屏时切换
            if (o != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && (o != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || orientationFromIntent == ScreenOrientation.VERTICAL.ordinal())) {
                // Example: intent asked VERTICAL and no lock yet, so o is UNSPECIFIED and the
                // second clause holds, locking portrait. Intent asked UNDEFINED but the device was
                // rotated to portrait, so orientation is VERTICAL, o is UNSPECIFIED and
                // orientationFromIntent is not VERTICAL: no lock is set and only the layout is
                // resized.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
            // Portrait: the bar spans the screen width minus 10 dp on each side; on a 1080 px wide
            // screen where dpToPx(10f) returns 30, that is 1080 - 60 = 1020 px.
            params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(10f) * 2;
            bottomLayout.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) endNewLinear.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(45f) * 2;
            endNewLinear.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dpToPx(50f);
            topLayout.setLayoutParams(params);
        } else if (orientation == ScreenOrientation.HORIZONTAL.ordinal()) {
            if (o != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && (o != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || orientationFromIntent == ScreenOrientation.HORIZONTAL.ordinal())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
            // Landscape uses the shorter screen side whichever dimension getScreenWidth reports,
            // so on 1920×1080 the bar is 1080 minus two 10 dp margins, the same width as in
            // portrait.
            params.width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - ScreenUtils.dpToPx(10f) * 2;
            bottomLayout.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) endNewLinear.getLayoutParams();
            params.width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - ScreenUtils.dpToPx(40f) * 2;
            // In landscape the end panel is made square, its side being the shorter screen side
            // minus 40 dp on each side.
            params.height = params.width;
            endNewLinear.setLayoutParams(params);

            params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dpToPx(25f);
            topLayout.setLayoutParams(params);
        } else {
            // Any other value, including UNDEFINED, leaves both the orientation lock and the
            // layout params as they are.
            AdLogger.log(TAG, "当前激励视频横竖屏切换跟随设备...");
        }
    }

    /**
     * Android delivers this only when the activity declares that it handles the change itself; the
     * new orientation is mapped to the matching ScreenOrientation ordinal and adjustLayout
     * re-runs, which re-locks only under the rules traced above.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AdLogger.log(TAG, "onConfigurationChanged newConfig.orientation is: " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);

        // Any other configuration value leaves orientation unchanged before adjustLayout runs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ScreenOrientation.HORIZONTAL.ordinal();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = ScreenOrientation.VERTICAL.ordinal();
        } else if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            orientation = ScreenOrientation.UNDEFINED.ordinal();
        }
        adjustLayout();
    }

    /**
     * 加载广告
     */
    private void loadVideo() {
        bindVideo(videoBean);
    }

    /**
     * The native end layout, end skip button, end panel and its button behave exactly like the
     * bottom bar and detail button; only the close button posts state 5 and finishes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bn_sound) {
            toggleSound();
        } else if (id == R.id.layout_bottom || id == R.id.bn_detail) {
            onDetailClick();
        } else if (id == R.id.native_end || id == R.id.bn_end_skip
                || id == R.id.layout_video_end_new_ll || id == R.id.btn_download_loadingpage) {
            onDetailClick();
        } else if (id == R.id.bn_end_close) {
            // onDestroy also posts state 5, so subscribers see it twice on this path.
            reportState(5);
            finish();
        }
    }

    /**
     * Guarded because views are clickable from bindViews onward, before handleIntent has set the
     * bean and tracker. The click report and state 4 go out before handleAction, so the click is
     * recorded even when no action follows, for example when both fileUrl and landingPageUrl are
     * empty.
     */
    private void onDetailClick() {
        if (videoBean != null && tracker != null) {
            tracker.reportClick(videoBean);
            reportState(4);
            handleAction();
        }
    }

    /**
     * 切换声音
     */
    private void toggleSound() {
        // soundOn starts true and bindVideo applies it to the player; each toggle swaps the icon,
        // the player sound and the matching mute or unmute report together so they stay in step.
        soundOn = !soundOn;
        if (soundOn) {
            soundButton.setBackgroundResource(R.drawable.qys_ic_unmute);// 声音打开
            videoView.isOpenSound(true);
            tracker.reportUnmute(videoBean);
        } else {
            soundButton.setBackgroundResource(R.drawable.qys_ic_mute);// 声音静音
            videoView.isOpenSound(false);
            tracker.reportMute(videoBean);
        }
    }

    /**
     * 点击事件
     */
    private void handleAction() {
        if (videoBean == null || tracker == null) {
            return;
        }
        if (!AppUtils.handleDeepLink(this, videoBean.deepLink)) {//deepLink
            tracker.reportDeepLinkSuccess(videoBean);
        } else {
            if (!StringUtils.isEmpty(videoBean.deepLink)) {
                tracker.reportDeepLinkFail(videoBean);
            }
            // Download-type ads start a download only when fileUrl is non-empty; otherwise nothing
            // happens beyond the reports already made.
            if (videoBean.isDownLoadType) {//下载类型
                // 下载应用
                if (!StringUtils.isEmpty(videoBean.fileUrl)) {
                    VideoService.startDownload(videoBean, tracker);
                }
            } else {
                //归因解析开始
                if (!StringUtils.isEmpty(videoBean.landingPageUrl)) {
                    // The resolved URL is stored back into the bean, so later clicks pass this
                    // stored result to resolve again.
                    videoBean.landingPageUrl = LandingUrlResolver.resolve(videoBean.landingPageUrl, videoBean);
                    //归因解析结束
                    if (videoBean.landingPageUrl.endsWith(".apk")) {
                        videoBean.fileUrl = videoBean.landingPageUrl;
                        VideoService.startDownload(videoBean, tracker);
                    } else {
                        // 打开网页
                        waitingLanding = true;
                        // Opens WebAdActivity with neither the browser type nor the finish flag
                        // set.
                        openWebPage(videoBean.landingPageUrl, false, false);
                    }
                }
            }
        }
    }

    /**
     * Called on completion and on error. With no videoEndShowValue it shows the native panel and
     * fills its icon from icon, else image, else a thumbnail taken from the video URL.
     */
    private void showEndCard() {
        if (videoBean == null) {
            return;
        }
        tickTextView.setVisibility(View.INVISIBLE);
        soundButton.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.GONE);

        endNewFrame.setVisibility(View.VISIBLE);
        endCloseButton.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(videoBean.videoEndShowValue)) {
            endNewLinear.setVisibility(View.VISIBLE);
            endNewWebView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(videoBean.icon)) {
                Glide.with(this).load(videoBean.icon).into(loadingIcon);
            } else if (!StringUtils.isEmpty(videoBean.image)) {
                Glide.with(this).load(videoBean.image).into(loadingIcon);
            } else {
                try {
                    // Any exception from thumbnail extraction is caught, so the end card still
                    // shows, just without an icon.
                    Bitmap bitmap = StringUtils.getVideoThumbnail(videoBean.videoUrl);
                    if (bitmap != null) {
                        loadingIcon.setImageBitmap(bitmap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Type 1 treats the value as an image URL for the native panel; type 2 loads it as a
            // URL if it starts with http (which also matches https), otherwise as inline HTML; any
            // other type loads it as a URL.
            switch (videoBean.videoEndShowType) {
                case 1: {
                    endNewLinear.setVisibility(View.VISIBLE);
                    endNewWebView.setVisibility(View.GONE);
                    Glide.with(this).load(videoBean.videoEndShowValue).into(loadingIcon);
                    break;
                }
                case 2: {
                    endNewLinear.setVisibility(View.GONE);
                    endNewWebView.setVisibility(View.VISIBLE);
                    if (videoBean.videoEndShowValue.startsWith("http")) {
                        endNewWebView.loadUrl(videoBean.videoEndShowValue);
                    } else {
                        // With a null base URL, relative links in the HTML have no base to resolve
                        // against.
                        endNewWebView.loadDataWithBaseURL(null, videoBean.videoEndShowValue, "text/html", "utf-8", null);
                    }
                    break;
                }
                default: {
                    endNewLinear.setVisibility(View.GONE);
                    endNewWebView.setVisibility(View.VISIBLE);
                    endNewWebView.loadUrl(videoBean.videoEndShowValue);
                    break;
                }
            }
        }
    }


    /**
     * Set by webClient.onPageFinished and never reset, so after the first finished load every tap
     * on the end WebView counts as a detail click.
     */
    private boolean pageLoaded = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Player calls go through static QYVideoView methods; any exception is only printed, so
        // the lifecycle call still completes.
        try {

            QYVideoView.goOnPlayOnPause();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Playback resumes only while the player is visible and the network is up; otherwise
            // it stays paused until a later resume meets both conditions.
            if (videoView != null && videoView.getVisibility() == View.VISIBLE && NetworkUtils.isNetworkConnected(this)) {
                QYVideoView.goOnPlayOnResume();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // All cleanup shares one try block, so an exception in any step skips the steps after it;
        // super.onDestroy sits outside the try and always runs.
        try {
            QYVideoView.releaseAllVideos();
            reportState(5);
            EventBus.getDefault().unregister(this);
            tracker.reportClose(videoBean);
            endNewWebView.removeAllViews();
            endNewWebView.clearCache(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Because super is never called, the back key never finishes the activity, leaving the end
     * card's close button as the on-screen way out.
     */
    @Override
    public void onBackPressed() {
        // 激励视频不允许通过返回键跳过
    }

    /**
     * 绑定视频
     *
     * @param bean
     */
    private void bindVideo(VideoBean bean) {
        // Uses bean for the player and button labels but videoBean for reports and end-card text;
        // handleIntent passes the same object, so they match.
        if (bean == null) {
            finish();
            return;
        }
        // The ad image is loaded into the player's cover view before setUp.
        Glide.with(this).load(bean.image).into(videoView.getConverView());
        videoView.setUp(bean.videoUrl, videoCallback);
        videoView.isOpenSound(soundOn);
        // Without a network the player is set up but never started here; onResume also requires a
        // connection before resuming.
        if (NetworkUtils.isNetworkConnected(this)) {
            videoView.startVideo();
        }

        tracker.reportShow(videoBean);
        endTitleText.setText(videoBean.title);
        endDescText.setText(videoBean.description);
        loadingTitle.setText(videoBean.title);
        loadingDesc.setText(videoBean.description);

        // An empty buttonText falls back to a download or detail label by ad type; both end-card
        // buttons always get the same text.
        if (StringUtils.isEmpty(bean.buttonText)) {
            // 直投和落地页 按钮文案处理
            if (videoBean.isDownLoadType) {
                endSkipButton.setText(R.string.qys_download_app);
                loadingButton.setText(R.string.qys_download_app);
            } else {
                endSkipButton.setText(R.string.qys_look_detail);
                loadingButton.setText(R.string.qys_look_detail);
            }
        } else {
            endSkipButton.setText(bean.buttonText);
            loadingButton.setText(bean.buttonText);
        }
    }

    /**
     * 显示底部布局
     *
     * @param bean
     */
    private void showBottomInfo(VideoBean bean) {
        // Called on every progress tick while at least 5 s remain. The visibility check makes it a
        // no-op once the bar is shown, but while the bar stays GONE (no title and no icon) the
        // text setting and image load repeat on each tick.
        if (bean == null) {
            finish();
            return;
        }
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        String title = bean.title != null ? bean.title : "";
        String desc = bean.description != null ? bean.description : "";
        titleText.setText(title);
        descText.setText(desc);

        // Example: an empty title with an icon shows the bar with only the icon; a title with no
        // icon shows the bar and hides the icon view.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(bean.icon)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // 图标
        if (StringUtils.isEmpty(bean.icon)) {
            iconImage.setVisibility(View.GONE);
        } else {
            iconImage.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(bean.icon).into(iconImage);

        // The detail button becomes visible either way; only its label differs.
        if (StringUtils.isEmpty(bean.buttonText)) {
            // 直投和落地页 按钮文案处理
            detailButton.setVisibility(View.VISIBLE);
            if (videoBean.isDownLoadType) {
                detailButton.setText(R.string.qys_download_app);
            } else {
                detailButton.setText(R.string.qys_look_detail);
            }
        } else {
            detailButton.setVisibility(View.VISIBLE);
            detailButton.setText(bean.buttonText);
        }
    }

    /**
     * 打开网页
     *
     * @param url
     */
    private void openWebPage(String url, boolean isshowBrowser, boolean isFinish) {
        // type 1 is added only when isshowBrowser is true; the bean is converted with
        // getAiScanAdModel, and the landing-page open is reported before the activity starts.
        Intent intent = new Intent(this, WebAdActivity.class);
        intent.putExtra("webUrl", url);
        if (isshowBrowser)
            intent.putExtra("type", 1);
        if (videoBean != null)
            intent.putExtra("bean", videoBean.getAiScanAdModel(tracker));
        intent.putExtra("is_finish", isFinish);
        tracker.reportOpenLandingPage(videoBean);
        startActivity(intent);
    }

    /**
     * 视频广告回调监听
     */
    private OnVideoCallbackListener videoCallback = new OnVideoCallbackListener() {

        // Shared by onProgress and onCompletion: once true, the milestone state is not posted
        // again, and since completion also sets it, replays never post it.
        private boolean milestoneReached = false;
        // Starts at 0 and keeps the last position from onProgress across pauses and replays.
        private int playTime = 0;

        @Override
        public void onVideoloadSuccess() {
            AdLogger.log(TAG, "reward-onVideoloadSuccess");
            reportState(7);
        }

        @Override
        public void onStart() {
            AdLogger.log(TAG, "reward-onStart");
            videoBean.my_video_begin_time = playTime;
            // First-play flag is 1 only while at most 1 s has played, which includes the very
            // first start before any progress tick.
            if (playTime > 1) {
                videoBean.my_video_play_first = 0;
            } else {
                videoBean.my_video_play_first = 1;
            }
            // Both reports go out with the begin time and first-play flag already written into the
            // bean.
            tracker.reportStart(videoBean);
            tracker.reportPlayBegin(videoBean);

            // completeCount goes up at each completion, so every start after one is a replay.
            if (completeCount > 0) {
                // my_video_type stays 3 from here until onPause sets it to 2.
                videoBean.my_video_type = 3;
                tracker.reportReplay(videoBean);
            }
            playStatus = 1;
        }

        @Override
        public void onCompletion() {
            milestoneReached = true;
            AdLogger.log(TAG, "reward-onCompletion");
            // The end time is the last progress position rather than the total, since playTime
            // changes only on ticks.
            videoBean.my_video_end_time = playTime + "";
            videoBean.my_video_play_last = 1;

            reportState(6);
            playStatus = 2;
            // Incremented before showEndCard, so any later onStart is reported as a replay.
            completeCount += 1;

            tracker.reportComplete(videoBean);

            showEndCard();
        }

        @Override
        public void onProgress(int percentage, int currentPosition, int total) {
            AdLogger.log(TAG, "reward-onProgress:" + percentage + "=" + currentPosition + "=" + total);
            // The countdown is shown only mid-play: it is hidden at 100% or when the position is
            // 0.
            tickTextView.setMax(100);
            if (percentage != 100 && currentPosition > 0) {
                tickTextView.setVisibility(View.VISIBLE);
            } else {
                tickTextView.setVisibility(View.INVISIBLE);
            }
            // The window is exclusive, so only 81 to 84 percent trigger it; ticks that jump from
            // 79 straight to 86 skip it and state 8 is never posted for that play.
            if (percentage > 80 && percentage < 85 && !milestoneReached) {
                reportState(8);
                milestoneReached = true;
            }
            tickTextView.setText(currentPosition + "s");
            // Seconds played, for the begin and end times. While at least 5 remain, the bottom
            // info is offered on every tick.
            playTime = currentPosition;
            // Example: total 30 at position 25 leaves 5, so the bar is offered; at position 26
            // only 4 remain and it is not offered, but a bar already shown stays visible.
            if (total - currentPosition >= 5) {
                showBottomInfo(videoBean);
            }
            tracker.reportProgress(videoBean, percentage);
        }

        @Override
        public void onError(String msg) {
            AdLogger.log(TAG, "reward-onError:" + msg);
            // An error goes straight to the end card without counting a completion, so a later
            // start is not flagged as a replay.
            showEndCard();
            tracker.reportError(videoBean);
        }

        @Override
        public void onPause() {
            AdLogger.log(TAG, "reward-onPause");
            videoBean.my_video_end_time = playTime + "";

            // String equality against videoDuration, so this matches only when videoDuration holds
            // exactly the same integer text, e.g. "30" but not "30.0".
            if (videoBean.my_video_end_time.equals(videoBean.videoDuration)) {
                videoBean.my_video_play_last = 1;//最后一个
            } else {
                videoBean.my_video_play_last = 0;// 不是最后一个
            }
            videoBean.my_video_type = 2;

            tracker.reportPause(videoBean);
        }

        @Override
        public void onClick() {
            AdLogger.log(TAG, "reward-onClick");
        }

        @Override
        public void onVideoSize(int width, int height) {
            AdLogger.log(TAG, "reward-onVideoSize:" + width + "-" + height);
        }
    };

    /**
     * 全局事件监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertEvent(AdvertEvent event) {
        // Delivered on the main thread; only type 4 events are forwarded, and only once the
        // tracker exists.
        if (event == null || tracker == null) {
            return;
        }
        if (event.getType() != 4) {
            return;
        }
        tracker.reportAdvertEvent(event.getData());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and up coordinates for every touch anywhere in the activity are written into the
        // bean before normal dispatch, so a click report made afterwards sees the latest tap
        // position.
        if (videoBean != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    videoBean.setCoordinateXY(ev, true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    videoBean.setCoordinateXY(ev, false);
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Lazily creates the shared event on first use; every state post goes through here.
     */
    private void reportState(int type) {
        if (stateEvent == null) {
            stateEvent = new VideoStateEvent();
        }
        stateEvent.setType(type);
        EventBus.getDefault().post(stateEvent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        // Applied only to endNewWebView from onCreate; endWebView keeps its default settings.
        webView.setWebViewClient(webClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.getUserAgentString();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 缩放功能
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("UTF-8");

        bindTouchListener(webView);
    }

    float downX, downY;
    /**
     * A fixed 20 px radius: a down/up pair within it counts as a tap. Squared distances are
     * compared, so moves of 12 and 15 px give 144 + 225 = 369, which is at most 400, a tap.
     */
    int touchSlop = 20;

    private void bindTouchListener(final WebView webView) {
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float upX = event.getX();
                        float upY = event.getY();
                        double distance = Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2);
                        boolean isClick = distance <= Math.pow(touchSlop, 2);
                        if (isClick) {
                            onWebViewClick();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the WebView still handle the touch itself.
                return false;
            }
        });
    }

    private void onWebViewClick() {
        // Taps before any page has finished loading only log and trigger nothing.
        if (pageLoaded) {// 如果页面已经加载完毕...
            onDetailClick();
        }
        AdLogger.log(TAG, "webview-onWebViewClick:" + pageLoaded);
    }


    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AdLogger.log(TAG, "webview-onPageFinished:" + url);
            pageLoaded = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AdLogger.log(TAG, "webview-shouldOverrideUrlLoading:" + url);
            // Returning true stops the WebView from following any link, so taps on the end card
            // lead only to onDetailClick.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AdLogger.log(TAG, "webview-onReceivedSslError");
            // cancel() abandons the load on any certificate error instead of proceeding with it.
            handler.cancel();
        }
    };
}
