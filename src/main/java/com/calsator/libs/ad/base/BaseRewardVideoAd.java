package com.calsator.libs.ad.base;

import android.content.Context;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.report.AdReporter;

/**
 * 激励视频适配器基类。加载器调用 load()、show()，两侧都直接覆盖它们。
 */
public abstract class BaseRewardVideoAd {
    protected Context context;
    /** request 与 adInfo 是同一个请求对象，两侧各用一个名字 */
    protected AdRequest request;
    protected AdRequest adInfo;
    protected String tag;
    protected QYRewardVideoListener listener;

    public BaseRewardVideoAd(Context context, AdRequest request, QYRewardVideoListener listener) {
        this.context = context;
        this.request = request;
        this.adInfo = request;
        this.listener = listener;
        this.tag = getClass().getSimpleName();
    }

    public abstract void load();

    public abstract void show();

    // ---- qys 侧 ----
    protected void notifyReady() {
        if (listener != null) listener.onAdReady();
    }

    protected void notifySuccess() {
        if (listener != null) listener.onAdSuccess();
    }

    protected void notifyError(int code, String message) {
        if (listener != null) listener.onAdError(code, message);
    }

    protected void notifyClick() {
        if (listener != null) listener.onAdClick();
    }

    protected void notifyClose() {
        if (listener != null) listener.onAdClose();
    }

    protected void notifyReward() {
        if (listener != null) listener.onAdReward();
    }

    protected void notifyVideoCompletion() {
        if (listener != null) listener.onAdVideoCompletion();
    }

    // ---- nga 侧（notifyReward 两侧同名） ----
    protected void notifyAdReady() {
        notifySuccess();
    }

    protected void notifyAdShown() {
        notifyReady();
    }

    protected void notifyAdClicked() {
        notifyClick();
    }

    protected void notifyAdClosed() {
        notifyClose();
    }

    protected void notifyAdComplete() {
        notifyVideoCompletion();
    }

    protected void notifyError(AdError error) {
        notifyError(error.getCode(), error.getMessage());
    }

    protected void notifyErrorMessage(int code, String message) {
        notifyError(code, message);
    }

    protected void trackEvent(int event) {
        new AdReporter(5).reportEvent(event, request);
    }
}
