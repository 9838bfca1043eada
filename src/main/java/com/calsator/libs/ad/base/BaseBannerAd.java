package com.calsator.libs.ad.base;

import android.content.Context;
import android.view.ViewGroup;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.report.AdReporter;

/**
 * 横幅广告适配器基类。加载器调用 loadAd(container)、show()、release()；
 * qys 适配器直接覆盖这三个方法，nga 适配器覆盖 prepare() 和 show(container)（请求并展示）。
 */
public abstract class BaseBannerAd {
    protected Context context;
    /** request 与 adInfo 是同一个请求对象，两侧各用一个名字 */
    protected AdRequest request;
    protected AdRequest adInfo;
    protected String tag;
    protected QYBannerListener listener;

    public BaseBannerAd(Context context, AdRequest request, QYBannerListener listener) {
        this.context = context;
        this.request = request;
        this.adInfo = request;
        this.listener = listener;
        this.tag = getClass().getSimpleName();
    }

    public void loadAd(ViewGroup container) {
        prepare();
        show(container);
    }

    public void prepare() {
    }

    public void show(ViewGroup container) {
    }

    /** nga 横幅在 show(container) 时已展示，这里无事可做 */
    public void show() {
    }

    public void release() {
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
        new AdReporter(2).reportEvent(event, request);
    }
}
