/*
 * Loads and shows interstitial, full-screen and reward video ads through the mobi.oneway classes,
 * taking slot IDs from the platform config set by init. Each ad shows itself when ready and
 * forwards show, click and close events to the engine listener. SDK errors carry string codes and
 * go through one RetryOnce per load, so the caller's retry runs at most once. No feed or banner
 * loading is offered.
 */
package app.sdk.engine.platform.wanwei;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.garbefen.topflowengine.impl.ad.IFullListener;
import com.garbefen.topflowengine.impl.ad.IInterstitialListener;
import com.garbefen.topflowengine.impl.ad.IRewardVideoListener;
import com.garbefen.topflowengine.openapi.life.LifeInterstitial;

import app.sdk.engine.model.InitConfigModel;
import app.sdk.engine.platform.RetryOnce;
import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.OnewaySdk;
import mobi.oneway.export.enums.OnewayAdCloseType;

/**
 * 万维平台（平台 2）：用 OneWay SDK 加载并展示插屏、全屏（开屏）和激励视频，广告位取自该平台的配置。
 * 加载出错时运行 retry（每次加载至多一次），由 RetryingAdLoader 决定是否再试。
 */
public class WanweiAdManager {

    private static final WanweiAdManager INSTANCE = new WanweiAdManager();

    /** 未初始化时没有广告位，SDK 报错后走 retry */
    private InitConfigModel.PlatformConfig config = new InitConfigModel.PlatformConfig();

    public static WanweiAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores config first, then configures the SDK with the application context and appId.
     */
    public void init(Context context, InitConfigModel.PlatformConfig config, boolean isShowDialog) {
        this.config = config;
        OnewaySdk.configure(context.getApplicationContext(), config.appId);
    }

    public void loadInterstitial(final Activity activity, final IInterstitialListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Wanwei interstitial", retry);
        final OWInterstitialImageAd[] ad = new OWInterstitialImageAd[1];
        ad[0] = new OWInterstitialImageAd(activity, config.interstitialId, new OWInterstitialImageAdListener() {
            @Override
            public void onAdReady() {
                // Ready triggers show on the same Activity, so loading and showing are one step.
                ad[0].show(activity);
            }

            @Override
            public void onAdShow(String tag) {
                // onShow comes from the SDK's show event, not from ready.
                listener.onShow(new LifeInterstitial(ad[0]));
            }

            @Override
            public void onAdClick(String tag) {
                listener.onClick();
            }

            @Override
            public void onAdClose(String tag, OnewayAdCloseType type) {
                listener.onClose();
            }

            @Override
            public void onSdkError(String error, String message) {
                onError.run(error, message);
            }
        });
        ad[0].loadAd();
    }

    public void loadFull(Activity activity, FrameLayout layout, final IFullListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Wanwei full", retry);
        // The splash ad is built and shown into layout in one expression. No reference is kept, so
        // only the listener callbacks report on it.
        new OWSplashAd(activity, config.fullId, new OWSplashAdListener() {
            @Override
            public void onAdReady() {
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
            public void onAdFinish(OnewayAdCloseType type) {
                // SKIPPED maps to onSkip and every other close type to onTimeOver. onClose follows
                // in both cases, so the engine sees two events per finish.
                if (type == OnewayAdCloseType.SKIPPED) {
                    listener.onSkip();
                } else {
                    listener.onTimeOver();
                }
                listener.onClose();
            }

            @Override
            public void onAdError(String error, String message) {
                onError.run(error, message);
            }
        }).show(layout);
    }

    /**
     * userId 作为广告的 tag，奖励为 rewardUnits:rewardCount
     */
    public void loadRewardVideo(final Activity activity, final String rewardUnits, final int rewardCount, final String userId,
                                final IRewardVideoListener listener, Runnable retry) {
        final RetryOnce onError = new RetryOnce("Wanwei rewardVideo", retry);
        final OWRewardedAd[] ad = new OWRewardedAd[1];
        ad[0] = new OWRewardedAd(activity, config.rewardVideoId, new OWRewardedAdListener() {
            @Override
            public void onAdReady() {
                // Shown on the Activity that started the load, once ready.
                ad[0].show(activity, userId);
            }

            @Override
            public void onAdShow(String tag) {
                listener.onShow();
            }

            @Override
            public void onAdClick(String tag) {
                listener.onClick();
            }

            @Override
            public void onAdFinish(String tag, OnewayAdCloseType type, String sessionId) {
                // Only COMPLETED grants the reward, such as "coin:10". A SKIPPED or otherwise
                // finished video gives no onRewardVerify, and onClose arrives separately through
                // onAdClose.
                if (type == OnewayAdCloseType.COMPLETED) {
                    listener.onRewardVerify(true, rewardUnits + ":" + rewardCount);
                }
            }

            @Override
            public void onAdClose(String tag, OnewayAdCloseType type) {
                listener.onClose();
            }

            @Override
            public void onSdkError(String error, String message) {
                // Every SDK error goes through the load's single RetryOnce.
                onError.run(error, message);
            }
        });
        ad[0].loadAd();
    }
}
