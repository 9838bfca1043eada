/*
 * Native adapter base that maps two naming schemes onto one listener: loadAd(container) forwards
 * to show(container), show() forwards to load(), and destroy() forwards to release(). An adapter
 * overrides only the hooks its side uses, and the loader's calls still reach them. Helpers forward
 * to QYNativeListener only when it is non-null, and nga-side events become qys-side ones, so a
 * show error arrives as onRenderFail with the AdError's code and message.
 */
package com.calsator.libs.ad.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.QYNativeListener;

/**
 * 原生广告适配器基类。加载器调用 loadAd(container)、show()、pause()、resume()、destroy()；
 * nga 的步骤名不同：show(container) 拉取广告，load() 渲染，release() 释放。
 */
public abstract class BaseNativeAd extends BaseAd<Context, QYNativeListener> {

    public BaseNativeAd(Context context, AdRequest request, QYNativeListener listener) {
        super(context, request, listener, 4);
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

    protected void notifyRenderFail(int code, String message) {
        if (listener != null) listener.onRenderFail(code, message);
    }

    protected void notifyRenderSuccess(View view) {
        if (listener != null) listener.onRenderSuccess(view);
    }

    // ---- nga 侧 ----
    protected void notifyAdShown() {
        notifyReady();
    }

    protected void notifyShowError(AdError error) {
        notifyRenderFail(error.getCode(), error.getMessage());
    }

    /** 渲染好的广告视图交给调用方 */
    protected void registerAdView(View view) {
        notifyRenderSuccess(view);
    }
}
