/*
 * Splash adapter base taking an Activity as context. load(container) forwards to show(container),
 * which nga-side adapters override to request and display in one step. The protected flags record
 * what happened to the ad: notifyAdShown sets loaded before reporting success and onAdShow, and
 * the click and close overrides set clicked and dismissed before delegating to the inherited
 * notifications.
 */
package com.calsator.libs.ad.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYSplashListener;

/**
 * 开屏广告适配器基类。加载器调用 load(container)、pause()、resume()、destroy()；
 * nga 开屏覆盖 show(container)，load(container) 交给它。context 是 Activity：nga 开屏把它直接交给 SDK。
 */
public abstract class BaseSplashAd extends BaseAd<Activity, QYSplashListener> {

    protected boolean loaded;
    protected boolean timeout;
    protected boolean dismissed;
    protected boolean clicked;

    public BaseSplashAd(Activity context, AdRequest request, QYSplashListener listener) {
        super(context, request, listener, 1);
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
        notifySuccess();
        if (listener != null) listener.onAdShow();
    }

    @Override
    protected void notifyAdClicked() {
        clicked = true;
        super.notifyAdClicked();
    }

    @Override
    protected void notifyAdClosed() {
        dismissed = true;
        super.notifyAdClosed();
    }
}
