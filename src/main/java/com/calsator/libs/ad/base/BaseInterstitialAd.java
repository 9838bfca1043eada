/*
 * Interstitial adapter base whose subclasses implement load() and show(). release() delegates to
 * close(), so an adapter that overrides only close() is still released when the loader calls
 * release(). Ready and shown both surface as onAdReady, and a null listener is skipped.
 */
package com.calsator.libs.ad.base;

import android.content.Context;

import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYInterstitialListener;

/**
 * 插屏广告适配器基类。加载器调用 load()、show()、release()；nga 插屏以 close() 释放。
 */
public abstract class BaseInterstitialAd extends BaseAd<Context, QYInterstitialListener> {

    public BaseInterstitialAd(Context context, AdRequest request, QYInterstitialListener listener) {
        super(context, request, listener, 3);
    }

    public abstract void load();

    public abstract void show();

    public void release() {
        close();
    }

    public void close() {
    }

    protected void notifyReady() {
        if (listener != null) listener.onAdReady();
    }

    protected void notifyAdShown() {
        notifyReady();
    }
}
