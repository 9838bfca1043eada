/*
 * Loads and shows each ad kind through the com.calsator.libs classes, using the slot IDs from the
 * platform config given to init. Each load builds the SDK ad object with a listener. The listener
 * shows the ad as soon as loading succeeds and forwards show, click and close events to the engine
 * listener. Every error the SDK reports for one load goes through a single RetryOnce, so the
 * caller's retry runs at most once per load. init replaces the shared config, so only later loads
 * use its slot IDs.
 */
package app.sdk.engine.platform.qys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calsator.libs.QYSdk;
import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYBannerAd;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.open.QYInterstitialAd;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.open.QYNativeAd;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.open.QYRewardVideoAd;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.open.QYSplashAd;
import com.calsator.libs.open.QYSplashListener;
import com.garbefen.topflowengine.impl.ad.IBannerListener;
import com.garbefen.topflowengine.impl.ad.IFeedListener;
import com.garbefen.topflowengine.impl.ad.IFullListener;
import com.garbefen.topflowengine.impl.ad.IInterstitialListener;
import com.garbefen.topflowengine.impl.ad.IRewardVideoListener;
import com.garbefen.topflowengine.openapi.life.LifeBanner;
import com.garbefen.topflowengine.openapi.life.LifeFeed;
import com.garbefen.topflowengine.openapi.life.LifeInterstitial;

import app.sdk.engine.model.InitConfigModel;
import app.sdk.engine.platform.RetryOnce;

/**
 * Qys 平台（平台 5）：用 com.calsator.libs SDK 加载并展示广告，广告位取自该平台的配置。
 * 加载出错时运行 retry（每次加载至多一次），由 RetryingAdLoader 决定是否再试。
 */
public class QysAdManager {

    private static final QysAdManager INSTANCE = new QysAdManager();

    /** 未初始化时没有广告位，SDK 报错后走 retry */
    private InitConfigModel.PlatformConfig config = new InitConfigModel.PlatformConfig();

    public static QysAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores config before starting the SDK with the application context, so no Activity is handed
     * to the SDK. QYSdk.init also clears and refetches the SDK configuration.
     */
    public void init(Context context, InitConfigModel.PlatformConfig config, boolean isShowDialog) {
        this.config = config;
        QYSdk.init(context.getApplicationContext(), config.appId);
    }

    public void loadInterstitial(Activity activity, final IInterstitialListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Qys interstitial", retry);
        // A one-element array lets the listener, written inside the constructor call, reach the ad
        // object stored by that same statement.
        final QYInterstitialAd[] ad = new QYInterstitialAd[1];
        ad[0] = new QYInterstitialAd(activity, config.interstitialId, new QYInterstitialListener() {
            @Override
            public void onAdSuccess() {
                // Success shows the ad at once, so load and show are one step.
                ad[0].showAd();
            }

            @Override
            public void onAdError(int code, String message) {
                onError.run(code, message);
            }

            @Override
            public void onAdReady() {
                // The engine's onShow is raised on onAdReady, with the ad wrapped in
                // LifeInterstitial.
                listener.onShow(new LifeInterstitial(ad[0]));
            }

            @Override
            public void onAdClick() {
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }
        });
        ad[0].loadAd();
    }

    public void loadFull(Activity activity, FrameLayout layout, final IFullListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Qys full", retry);
        // QYSplashAd 在构造时加载并展示到 layout 中
        new QYSplashAd(activity, layout, config.fullId, new QYSplashListener() {
            // Nothing to do on success because the ad is already showing; onShow is reported from
            // onAdShow.
            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdError(int code, String message) {
                onError.run(code, message);
            }

            @Override
            public void onAdShow() {
                listener.onShow();
            }

            @Override
            public void onAdClick() {
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            @Override
            public void onAdSkip() {
                listener.onSkip();
            }

            @Override
            public void onAdTimeOver() {
                listener.onTimeOver();
            }

            @Override
            public void onAdTimeout() {
                listener.onTimeout();
            }
        });
    }

    public void loadFeed(Activity activity, final FrameLayout layout, int width, int height,
                         final IFeedListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Qys feed", retry);
        // The same width and height bound both the express view and its images.
        AdParameter parameter = new AdParameter.Builder()
                .setExpressViewAcceptedSize(width, height).setImageAcceptedSize(width, height).build();
        final QYNativeAd[] ad = new QYNativeAd[1];
        ad[0] = new QYNativeAd(activity, config.feedId, new QYNativeListener() {
            @Override
            public void onAdSuccess() {
                ad[0].showAd();
            }

            @Override
            public void onAdError(int code, String message) {
                onError.run(code, message);
            }

            // Ready is ignored for feeds; onShow waits for a successful render.
            @Override
            public void onAdReady() {
            }

            // Render failures share the load's RetryOnce, so a load error followed by a render
            // error still retries only once.
            @Override
            public void onRenderFail(int code, String message) {
                onError.run(code, message);
            }

            @Override
            public void onRenderSuccess(View view) {
                // The feed counts as shown only after rendering succeeds, wrapped in LifeFeed.
                listener.onShow(new LifeFeed(ad[0]));
            }

            @Override
            public void onAdClick() {
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }
        }, parameter);
        // The feed is rendered into the given layout.
        ad[0].loadAd(layout);
    }

    public void loadBanner(Activity activity, final FrameLayout layout, int width,
                           final IBannerListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Qys banner", retry);
        // Only the width is fixed; AUTO_HEIGHT leaves the banner's height open.
        AdParameter parameter = new AdParameter.Builder()
                .setExpressViewAcceptedSize(width, AdParameter.AUTO_HEIGHT).build();
        final QYBannerAd[] ad = new QYBannerAd[1];
        ad[0] = new QYBannerAd(activity, config.bannerId, new QYBannerListener() {
            @Override
            public void onAdSuccess() {
                ad[0].showAd();
            }

            @Override
            public void onAdError(int code, String message) {
                onError.run(code, message);
            }

            @Override
            public void onAdReady() {
                // Reported on ready, as for interstitials, with the ad wrapped in LifeBanner.
                listener.onShow(new LifeBanner(ad[0]));
            }

            @Override
            public void onAdClick() {
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }
        }, false, parameter);
        ad[0].loadAd(layout);
    }

    public void loadRewardVideo(Activity activity, final String rewardUnits, final int rewardCount, String userId,
                                final IRewardVideoListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Qys rewardVideo", retry);
        final QYRewardVideoAd[] ad = new QYRewardVideoAd[1];
        ad[0] = new QYRewardVideoAd(activity, config.rewardVideoId, new QYRewardVideoListener() {
            @Override
            public void onAdSuccess() {
                ad[0].showAd();
            }

            @Override
            public void onAdError(int code, String message) {
                onError.run(code, message);
            }

            @Override
            public void onAdReady() {
                listener.onShow();
            }

            @Override
            public void onAdReward() {
                // The reward is sent as rewardUnits:rewardCount, so "coin" and 10 become
                // "coin:10", and verification is always true here.
                listener.onRewardVerify(true, rewardUnits + ":" + rewardCount);
            }

            @Override
            public void onAdClick() {
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            // Completion grants nothing; only onAdReward reports the reward.
            @Override
            public void onAdVideoCompletion() {
            }
        });
        ad[0].loadAd();
    }
}
