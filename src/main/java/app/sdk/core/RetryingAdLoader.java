/*
 * Loads ads through one fixed platform while a retry budget lasts. Each public load method spends
 * one unit of retryCount and then hands the request to the Wanwei (2) or Qys (5) manager. Along
 * with the request goes a callback that re-enters the same load method through a private helper,
 * so each further attempt spends another unit. Once the budget reaches zero the listener gets
 * error 12345 instead, and a platform the ad type has no case for gets 18005. All ad types draw
 * from the same counter, so a banner attempt lowers what an interstitial has left.
 */
package app.sdk.core;

import app.sdk.engine.base.BaseAdAdapter;
import app.sdk.engine.platform.qys.QysAdManager;
import app.sdk.engine.platform.wanwei.WanweiAdManager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.impl.ad.IBannerListener;
import com.garbefen.topflowengine.impl.ad.IDrawVideoListener;
import com.garbefen.topflowengine.impl.ad.IFeedListener;
import com.garbefen.topflowengine.impl.ad.IFullListener;
import com.garbefen.topflowengine.impl.ad.IInterstitialListener;
import com.garbefen.topflowengine.impl.ad.IRewardVideoListener;

/**
 * Loads an ad placement on a single platform and lets that platform request it again
 * while retries remain.
 */
public class RetryingAdLoader extends BaseAdAdapter {

    /**
     * Platform id fixed at construction; it selects the switch case in every load method, and only
     * 2 and 5 have cases.
     */
    public final int platform;
    /**
     * Remaining attempts shared by all ad types. With 2, the first call and one re-entry from the
     * callback both load; the next re-entry finds 0 and reports 12345. A value of 0 or below
     * reports 12345 on the first call.
     */
    public int retryCount;

    public RetryingAdLoader(int platform, int retryCount) {
        this.platform = platform;
        this.retryCount = retryCount;
    }

    @Override
    public void interstitial(Activity mActivity, IInterstitialListener listener) {
        // The count is spent before dispatch, so a call that only reports 18005 still uses an
        // attempt.
        if (retryCount > 0) {
            retryCount--;
            switch (platform) {
                case 2:
                    // The lambda is how the manager asks for another attempt; it calls back into
                    // interstitial, which checks and spends the budget again.
                    WanweiAdManager.getInstance().loadInterstitial(mActivity, listener,
                            () -> retryInterstitial(mActivity, listener));
                    break;
                case 5:
                    QysAdManager.getInstance().loadInterstitial(mActivity, listener,
                            () -> retryInterstitialFallback(mActivity, listener));
                    break;
                default:
                    // Platforms other than 2 and 5 have no interstitial path here.
                    if (listener != null) listener.onError(new ErrorMessage(18005));
                    break;
            }
        } else if (listener != null) {
            // Reached when the budget is used up; with a null listener the exhaustion goes
            // unreported.
            listener.onError(new ErrorMessage(12345, "请联系技术支持"));
        }
    }

    @Override
    public void full(Activity mActivity, FrameLayout mLayout, IFullListener listener) {
        if (retryCount > 0) {
            retryCount--;
            switch (platform) {
                case 2:
                    WanweiAdManager.getInstance().loadFull(mActivity, mLayout, listener,
                            () -> retryFull(mActivity, mLayout, listener));
                    break;
                case 5:
                    QysAdManager.getInstance().loadFull(mActivity, mLayout, listener,
                            () -> retryFullFallback(mActivity, mLayout, listener));
                    break;
                default:
                    if (listener != null) listener.onError(new ErrorMessage(18005));
                    break;
            }
        } else if (listener != null) {
            listener.onError(new ErrorMessage(12345, "请联系技术支持"));
        }
    }

    @Override
    public void feed(Activity mActivity, FrameLayout mLayout, int width, int height, IFeedListener listener) {
        if (retryCount > 0) {
            retryCount--;
            switch (platform) {
                // Feed ads are routed only to platform 5; platform 2 falls through to the 18005
                // error.
                case 5:
                    QysAdManager.getInstance().loadFeed(mActivity, mLayout, width, height, listener,
                            () -> retryFeed(mActivity, mLayout, width, height, listener));
                    break;
                default:
                    if (listener != null) listener.onError(new ErrorMessage(18005));
                    break;
            }
        } else if (listener != null) {
            listener.onError(new ErrorMessage(12345, "请联系技术支持"));
        }
    }

    @Override
    public void drawVideo(Activity mActivity, FrameLayout mLayout, IDrawVideoListener listener) {
        if (retryCount > 0) {
            retryCount--;
            // No platform loads draw videos here, so any call with budget left spends one attempt
            // and reports 18005.
            if (listener != null) listener.onError(new ErrorMessage(18005));
        } else if (listener != null) {
            listener.onError(new ErrorMessage(12345, "请联系技术支持"));
        }
    }

    @Override
    public void banner(Activity mActivity, FrameLayout mLayout, int width, IBannerListener listener) {
        if (retryCount > 0) {
            retryCount--;
            switch (platform) {
                case 5:
                    // Banners, like feeds, are handled only by platform 5.
                    QysAdManager.getInstance().loadBanner(mActivity, mLayout, width, listener,
                            () -> retryBanner(mActivity, mLayout, width, listener));
                    break;
                default:
                    if (listener != null) listener.onError(new ErrorMessage(18005));
                    break;
            }
        } else if (listener != null) {
            listener.onError(new ErrorMessage(12345, "请联系技术支持"));
        }
    }

    @Override
    public void rewardVideo(Activity mActivity, String rewardUnits, int rewardCount, String mUserId, IRewardVideoListener listener) {
        if (retryCount > 0) {
            retryCount--;
            switch (platform) {
                case 2:
                    // The retry lambda captures the reward units, count and user id, so a repeated
                    // attempt reuses the same values.
                    WanweiAdManager.getInstance().loadRewardVideo(mActivity, rewardUnits, rewardCount, mUserId, listener,
                            () -> retryRewardVideo(mActivity, rewardUnits, rewardCount, mUserId, listener));
                    break;
                case 5:
                    QysAdManager.getInstance().loadRewardVideo(mActivity, rewardUnits, rewardCount, mUserId, listener,
                            () -> retryRewardVideoFallback(mActivity, rewardUnits, rewardCount, mUserId, listener));
                    break;
                default:
                    if (listener != null) listener.onError(new ErrorMessage(18005));
                    break;
            }
        } else if (listener != null) {
            listener.onError(new ErrorMessage(12345, "请联系技术支持"));
        }
    }

    /**
     * Retry helpers only forward to the public load method, so every re-entry passes through the
     * budget check; both platform callbacks for an ad type lead to the same method.
     */
    private void retryInterstitial(Activity mActivity, IInterstitialListener listener) {
        interstitial(mActivity, listener);
    }

    private void retryInterstitialFallback(Activity mActivity, IInterstitialListener listener) {
        interstitial(mActivity, listener);
    }

    private void retryFull(Activity mActivity, FrameLayout mLayout, IFullListener listener) {
        full(mActivity, mLayout, listener);
    }

    private void retryFullFallback(Activity mActivity, FrameLayout mLayout, IFullListener listener) {
        full(mActivity, mLayout, listener);
    }

    private void retryFeed(Activity mActivity, FrameLayout mLayout, int width, int height, IFeedListener listener) {
        feed(mActivity, mLayout, width, height, listener);
    }

    private void retryBanner(Activity mActivity, FrameLayout mLayout, int width, IBannerListener listener) {
        banner(mActivity, mLayout, width, listener);
    }

    private void retryRewardVideo(Activity mActivity, String rewardUnits, int rewardCount, String mUserId, IRewardVideoListener listener) {
        rewardVideo(mActivity, rewardUnits, rewardCount, mUserId, listener);
    }

    private void retryRewardVideoFallback(Activity mActivity, String rewardUnits, int rewardCount, String mUserId, IRewardVideoListener listener) {
        rewardVideo(mActivity, rewardUnits, rewardCount, mUserId, listener);
    }
}
