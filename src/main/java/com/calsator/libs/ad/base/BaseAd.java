/*
 * Base for ad adapters: it keeps the context, request, listener and ad type, and turns SDK events
 * into QYAdListener calls. The nga-side methods forward to the qys-side ones. For example,
 * notifyAdReady reaches onAdSuccess, and notifyError(AdError) sends that error's code and message.
 * With a null listener every notification is dropped silently. Reporting goes through trackEvent.
 */
package com.calsator.libs.ad.base;

import android.content.Context;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYAdListener;
import com.calsator.libs.report.AdReporter;

/**
 * 各类广告适配器共有的部分：qys 适配器与 nga 适配器的回调都转给加载器交来的 listener。
 */
public abstract class BaseAd<C extends Context, L extends QYAdListener> {
    protected C context;
    /** request 与 adInfo 是同一个请求对象，两侧各用一个名字 */
    protected AdRequest request;
    protected AdRequest adInfo;
    protected String tag;
    protected L listener;
    /** 1 开屏 2 横幅 3 插屏 4 原生 5 激励视频 */
    private final int adType;

    protected BaseAd(C context, AdRequest request, L listener, int adType) {
        this.context = context;
        this.request = request;
        this.adInfo = request;
        this.listener = listener;
        this.adType = adType;
        // tag is the runtime subclass's simple name, not BaseAd.
        this.tag = getClass().getSimpleName();
    }

    // ---- qys 侧 ----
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
        // Each event builds a new AdReporter for this ad's type and reports the event together
        // with the request.
        new AdReporter(adType).reportEvent(event, request);
    }
}
