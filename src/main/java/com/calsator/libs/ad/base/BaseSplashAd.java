package com.calsator.libs.ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.report.AdReporter;

/**
 * 开屏广告适配器基类。加载器调用 load(container)、pause()、resume()、destroy()；
 * nga 开屏覆盖 show(container)，load(container) 交给它。
 */
public abstract class BaseSplashAd {
    /** nga 开屏把它直接交给需要 Activity 的 SDK 调用 */
    protected Activity context;
    /** request 与 adInfo 是同一个请求对象，两侧各用一个名字 */
    protected AdRequest request;
    protected AdRequest adInfo;
    protected String tag;
    protected QYSplashListener listener;

    protected boolean loaded;
    protected boolean timeout;
    protected boolean dismissed;
    protected boolean clicked;

    public BaseSplashAd(Activity context, AdRequest request, QYSplashListener listener) {
        this.context = context;
        this.request = request;
        this.adInfo = request;
        this.listener = listener;
        this.tag = getClass().getSimpleName();
    }

    public void load(ViewGroup container) {
        show(container);
    }

    public void show(ViewGroup container) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    // ---- nga 侧 ----
    /** 开屏广告拿到即在容器里展示：展示同时就是加载成功 */
    protected void notifyAdShown() {
        loaded = true;
        if (listener != null) {
            listener.onAdSuccess();
            listener.onAdShow();
        }
    }

    protected void notifyAdClicked() {
        clicked = true;
        if (listener != null) listener.onAdClick();
    }

    protected void notifyAdClosed() {
        dismissed = true;
        if (listener != null) listener.onAdClose();
    }

    protected void notifyError(AdError error) {
        if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
    }

    protected void trackEvent(int event) {
        new AdReporter(1).reportEvent(event, request);
    }
}
