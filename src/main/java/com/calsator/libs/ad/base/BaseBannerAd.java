/*
 * Banner adapter base whose default loadAd(container) runs prepare() and then show(container). An
 * adapter can override loadAd itself or split requesting and displaying across those two hooks.
 * Each notify helper reaches the listener only when one was given.
 */
package com.calsator.libs.ad.base;

import android.content.Context;
import android.view.ViewGroup;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYBannerListener;

/**
 * 横幅广告适配器基类。加载器调用 loadAd(container)、show()、release()；
 * qys 适配器直接覆盖这三个方法，nga 适配器覆盖 prepare() 和 show(container)（请求并展示）。
 */
public abstract class BaseBannerAd extends BaseAd<Context, QYBannerListener> {

    public BaseBannerAd(Context context, AdRequest request, QYBannerListener listener) {
        super(context, request, listener, 2);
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

    protected void notifyReady() {
        if (listener != null) listener.onAdReady();
    }

    protected void notifyAdShown() {
        // nga-side adapters call this when their banner appears; it reuses notifyReady, so callers
        // see onAdReady on both sides.
        notifyReady();
    }
}
