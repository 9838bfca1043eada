/*
 * Shows an interstitial ad from the FlashBean passed in the intent, either as a looping video or
 * as an image loaded with Glide. The ad appears in an 80% by 60% box, or full screen. Showing the
 * ad reports show and posts event 6. Tapping the media opens the ad, reports click and posts 4.
 * Closing reports close and posts 5, and isClosed makes sure the close button and onDestroy
 * together produce only one close report and event.
 */
package com.calsator.libs.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.event.InterstitialEvent;
import com.calsator.libs.report.AdReporter;
import com.calsator.libs.utils.ScreenUtils;
import com.calsator.libs.view.BannerAdView;

import org.greenrobot.eventbus.EventBus;
import quys.external.glide.Glide;

/**
 * 插屏广告页：图片或视频(creativeType 8)，弹窗或全屏("isFullScreen")。
 * 通过InterstitialEvent通知MQYInterstitialAd：4点击 5关闭 6展示
 */
public class DialogAdvertActivity extends Activity implements View.OnClickListener {
    private FlashBean bean;
    private VideoView videoView;
    private final AdReporter reporter = new AdReporter(3);
    /**
     * Set on the first close. Pressing the close button also finishes the activity, and this flag
     * stops onDestroy from reporting close a second time.
     */
    private boolean isClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (FlashBean) getIntent().getSerializableExtra("bean");
        // Without a bean nothing is shown. onDestroy still runs close, which posts event 5 but
        // skips the close report because bean is null.
        if (bean == null) {
            finish();
            return;
        }
        setContentView(R.layout.qys_activity_dialog_advert);

        View content = findViewById(R.id.qys_fl_content);
        if (!getIntent().getBooleanExtra("isFullScreen", false)) {
            // 弹窗：屏幕宽80%、高60%的区域
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            // Integer arithmetic: a 1080 by 1920 screen gives an 864 by 1152 box.
            params.width = ScreenUtils.getScreenWidth() * 4 / 5;
            params.height = ScreenUtils.getScreenHeight() * 3 / 5;
            content.setLayoutParams(params);
        }
        findViewById(R.id.qys_tv_close).setOnClickListener(this);

        ImageView imageView = findViewById(R.id.qys_iv_image);
        if (bean.creativeType == 8) {
            imageView.setVisibility(View.GONE);
            videoView = findViewById(R.id.qys_video_view);
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(this);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping means the video never completes, so the page stays open until the
                    // user closes it.
                    mp.setLooping(true);
                }
            });
            videoView.setVideoURI(Uri.parse(bean.videoUrl));
            videoView.start();
        } else {
            imageView.setOnClickListener(this);
            Glide.with(this).load(bean.getImageUrl()).into(imageView);
        }

        reporter.reportShow(bean);
        postEvent(6);
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from the video or image view, the only other views given this
        // listener.
        if (v.getId() == R.id.qys_tv_close) {
            close();
            finish();
        } else {
            BannerAdView.openAd(this, bean);
            reporter.reportClick(bean);
            postEvent(4);
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops the video before the close report is sent, so playback does not outlive the
            // page.
            videoView.stopPlayback();
        }
        close();
        super.onDestroy();
    }

    private void close() {
        if (isClosed) return;
        isClosed = true;
        if (bean != null) reporter.reportClose(bean);
        postEvent(5);
    }

    private void postEvent(int type) {
        InterstitialEvent event = new InterstitialEvent();
        event.setType(type);
        EventBus.getDefault().post(event);
    }
}
