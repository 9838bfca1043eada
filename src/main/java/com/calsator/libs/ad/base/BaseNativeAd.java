package com.calsator.libs.ad.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.report.AdReporter;

/**
 * 原生广告适配器基类。加载器调用 loadAd(container)、show()、pause()、resume()、destroy()；
 * nga 的步骤名不同：show(container) 拉取广告，load() 渲染，release() 释放。
 */
public abstract class BaseNativeAd {
    protected Context context;
    /** request 与 adInfo 是同一个请求对象，两侧各用一个名字 */
    protected AdRequest request;
    protected AdRequest adInfo;
    protected String tag;
    protected QYNativeListener listener;

    public BaseNativeAd(Context context, AdRequest request, QYNativeListener listener) {
        this.context = context;
        this.request = request;
        this.adInfo = request;
        this.listener = listener;
        this.tag = getClass().getSimpleName();
    }

    public void loadAd(ViewGroup container) {
        show(container);
    }

    public void show() {
        load();
    }

    public void show(ViewGroup container) {
    }

    public void load() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        release();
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

    protected void notifyRenderFail(int code, String message) {
        if (listener != null) listener.onRenderFail(code, message);
    }

    protected void notifyRenderSuccess(View view) {
        if (listener != null) listener.onRenderSuccess(view);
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

    protected void notifyShowError(AdError error) {
        notifyRenderFail(error.getCode(), error.getMessage());
    }

    /** 渲染好的广告视图交给调用方 */
    protected void registerAdView(View view) {
        notifyRenderSuccess(view);
    }

    protected void trackEvent(int event) {
        new AdReporter(4).reportEvent(event, request);
    }
}
