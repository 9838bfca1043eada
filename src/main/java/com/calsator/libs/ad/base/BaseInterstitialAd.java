package com.calsator.libs.ad.base;

import android.content.Context;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.report.AdReporter;

/**
 * 插屏广告适配器基类。加载器调用 load()、show()、release()；release() 交给 close()（nga 覆盖它）。
 */
public abstract class BaseInterstitialAd {
    protected Context context;
    /** request 与 adInfo 是同一个请求对象，两侧各用一个名字 */
    protected AdRequest request;
    protected AdRequest adInfo;
    protected String tag;
    protected QYInterstitialListener listener;

    public BaseInterstitialAd(Context context, AdRequest request, QYInterstitialListener listener) {
        this.context = context;
        this.request = request;
        this.adInfo = request;
        this.listener = listener;
        this.tag = getClass().getSimpleName();
    }

    public abstract void load();

    public abstract void show();

    public void release() {
        close();
    }

    public void close() {
    }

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

    // ---- nga 侧 ----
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

    protected void notifyError(AdError error) {
        notifyError(error.getCode(), error.getMessage());
    }

    protected void notifyErrorMessage(int code, String message) {
        notifyError(code, message);
    }

    protected void trackEvent(int event) {
        new AdReporter(3).reportEvent(event, request);
    }
}
