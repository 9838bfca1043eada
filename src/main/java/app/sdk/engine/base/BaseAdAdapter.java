/*
 * Declares the six ad-loading calls a platform adapter must implement, each taking the Activity to
 * show in and a listener for that ad kind's events. Full-screen, feed, draw video and banner also
 * take the FrameLayout to render into. Feed gets a width and height and banner only a width, while
 * interstitial and reward video take no layout.
 */
package app.sdk.engine.base;

import android.app.Activity;
import android.widget.FrameLayout;

import com.garbefen.topflowengine.impl.ad.IBannerListener;
import com.garbefen.topflowengine.impl.ad.IDrawVideoListener;
import com.garbefen.topflowengine.impl.ad.IFeedListener;
import com.garbefen.topflowengine.impl.ad.IFullListener;
import com.garbefen.topflowengine.impl.ad.IInterstitialListener;
import com.garbefen.topflowengine.impl.ad.IRewardVideoListener;

/**
 * 各类广告的加载入口
 */
public abstract class BaseAdAdapter {

    public abstract void interstitial(Activity mActivity, IInterstitialListener listener);

    public abstract void full(Activity mActivity, FrameLayout mLayout, IFullListener listener);

    public abstract void feed(Activity mActivity, FrameLayout mLayout, int width, int height, IFeedListener listener);

    public abstract void drawVideo(Activity mActivity, FrameLayout mLayout, IDrawVideoListener listener);

    public abstract void banner(Activity mActivity, FrameLayout mLayout, int width, IBannerListener listener);

    public abstract void rewardVideo(Activity mActivity, String rewardUnits, int rewardCount, String mUserId, IRewardVideoListener listener);
}
