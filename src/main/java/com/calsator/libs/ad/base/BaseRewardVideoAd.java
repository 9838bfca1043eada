/*
 * Reward-video adapter base with abstract load() and show() shared by both sides. Its helpers
 * reach QYRewardVideoListener only when it is non-null. nga-side names map onto qys ones: a shown
 * ad reports onAdReady and a completed video reports onAdVideoCompletion, while both sides call
 * notifyReward directly.
 */
package com.calsator.libs.ad.base;

import android.content.Context;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYRewardVideoListener;

/**
 * 激励视频适配器基类。加载器调用 load()、show()，两侧同名。
 */
public abstract class BaseRewardVideoAd extends BaseAd<Context, QYRewardVideoListener> {

    public BaseRewardVideoAd(Context context, AdRequest request, QYRewardVideoListener listener) {
        super(context, request, listener, 5);
    }

    public abstract void load();

    public abstract void show();

    // ---- qys 侧（notifyReward 两侧同名） ----
    protected void notifyReady() {
        if (listener != null) listener.onAdReady();
    }

    protected void notifyReward() {
        if (listener != null) listener.onAdReward();
    }

    protected void notifyVideoCompletion() {
        if (listener != null) listener.onAdVideoCompletion();
    }

    // ---- nga 侧 ----
    protected void notifyAdShown() {
        notifyReady();
    }

    protected void notifyAdComplete() {
        notifyVideoCompletion();
    }
}
