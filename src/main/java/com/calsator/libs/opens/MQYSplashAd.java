/*
 * Loads one splash ad, shows it full-size in the container with a skip label, and counts down five
 * seconds on the main thread. load validates, requests sized to the container, and on success
 * reports, notifies onAdSuccess and calls show. show builds the view and starts ticks through
 * scheduleTick, and the tick runnable updates the label each second until it calls finish. Skip,
 * time-over and onDestroy all end through finish, while onPause and onResume stop and restart
 * pending ticks.
 */
package com.calsator.libs.opens;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.report.AdReporter;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.utils.StringUtils;
import com.calsator.libs.view.BannerAdView;

import java.util.List;

import quys.external.glide.Glide;

/**
 * 开屏广告：加载后在容器中展示，带倒计时与跳过按钮
 */
public class MQYSplashAd {
    /** 倒计时秒数 */
    private static final int COUNT_DOWN = 5;

    private Context context;
    private String id;
    private String key;
    private final AdReporter reporter = new AdReporter(1);
    /**
     * Bound to the main looper, so ticks and label updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private QYSplashListener listener;
    private ViewGroup container;
    private View mAdView;
    private TextView skipView;
    private int remaining;
    /**
     * Uptime of the pending tick; the next tick is scheduled from it rather than from the current
     * time.
     */
    private long nextTickAt;
    /**
     * True only between show and finish; it gates skip taps and the restart in onResume.
     */
    private boolean isCounting = false;

    /**
     * posId随渠道参数传入，本渠道不使用
     */
    public MQYSplashAd(Context context, String id, String key, String posId) {
        this.context = context;
        this.id = id;
        this.key = key;
    }

    public void load(ViewGroup viewGroup, QYSplashListener splashListener) {
        this.container = viewGroup;
        this.listener = splashListener;
        // 回调里用字段：onDestroy之后到达的结果不再通知
        AdError error = AdValidator.validate(id);
        if (error != null) {
            if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
            return;
        }
        // A container not yet laid out reports 0 width and height, which are sent as they are.
        int width = container == null ? 0 : container.getWidth();
        int height = container == null ? 0 : container.getHeight();
        AdRequestManager.getInstance().request(id, key, width, height, new RequestCallback() {
            @Override
            public void onSuccess(int status, String json) {
                List<FlashBean> beans = FlashBean.parseJson(json);
                FlashBean bean = beans == null || beans.isEmpty() ? null : beans.get(0);
                // An ad without any image counts as no fill, since the splash can show only an
                // image.
                if (bean == null || StringUtils.isEmpty(bean.getImageUrl())) {
                    AdError error = AdError.of(10010);
                    if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
                    return;
                }
                reporter.reportLoadSuccess(bean);
                if (listener != null) listener.onAdSuccess();
                // Success is notified before show; with a null container show returns at once and
                // onAdShow never comes.
                show(bean);
            }

            @Override
            public void onError(int status, int errorCode, String msg) {
                // Code -103 reaches the listener as onAdTimeout instead of onAdError.
                if (errorCode == -103) {
                    reporter.reportTimeOut(String.valueOf(status));
                    if (listener != null) listener.onAdTimeout();
                } else {
                    reporter.reportLoadError(String.valueOf(status));
                    if (listener != null) listener.onAdError(errorCode, msg);
                }
            }
        });
    }

    private void show(final FlashBean bean) {
        if (container == null) return;
        FrameLayout root = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(bean.getImageUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdView.openAd(context, bean);
                reporter.reportClick(bean);
                if (listener != null) listener.onAdClick();
            }
        });

        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        skipView.setPadding(16, 8, 16, 8);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps after finish are ignored, so skip cannot close twice or follow a time-over.
                if (!isCounting) return;
                finish();
                if (listener != null) {
                    listener.onAdSkip();
                    listener.onAdClose();
                }
            }
        });
        root.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mAdView = root;
        container.removeAllViews();
        container.addView(root);
        reporter.reportShow(bean);
        if (listener != null) listener.onAdShow();

        remaining = COUNT_DOWN;
        isCounting = true;
        skipView.setText(context.getString(R.string.qys_skip, remaining));
        // The first tick comes one second after showing; for example, shown at uptime 10000 ms,
        // ticks land at 11000, 12000 and so on, and at 15000 remaining reaches 0.
        scheduleTick(SystemClock.uptimeMillis() + 1000);
    }

    /** 按整秒的绝对时间排下一次，不随每次处理的耗时累积误差 */
    private void scheduleTick(long at) {
        nextTickAt = at;
        handler.postAtTime(tick, at);
    }

    /** 每秒走一次，归零时倒计时结束 */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                skipView.setText(context.getString(R.string.qys_skip, remaining));
                // Adding to nextTickAt keeps ticks on whole seconds from the first one even when a
                // tick ran late.
                scheduleTick(nextTickAt + 1000);
                return;
            }
            finish();
            if (listener != null) {
                listener.onAdTimeOver();
                listener.onAdClose();
            }
        }
    };

    /** 停止倒计时并移除广告视图 */
    private void finish() {
        isCounting = false;
        handler.removeCallbacks(tick);
        if (container != null && mAdView != null) {
            container.removeView(mAdView);
        }
        mAdView = null;
    }

    public void onPause() {
        // Drops the pending tick but keeps remaining, so the label holds its current value.
        handler.removeCallbacks(tick);
    }

    public void onResume() {
        if (isCounting) {
            handler.removeCallbacks(tick);
            // Restarts with a full second before the next decrement; for example, paused 0.7 s
            // into a second, that second lasts 1.7 s of visible time in all.
            scheduleTick(SystemClock.uptimeMillis() + 1000);
        }
    }

    public void onDestroy() {
        // Container and listener are cleared after finish, so a reply arriving later finds no
        // listener and show returns early.
        finish();
        container = null;
        listener = null;
    }
}
