/*
 * Selects the splash implementation for a placement and manages its lifecycle. load validates the
 * id, gets a channel from AdValidator, and builds a SplashAd for "jiu_you_sdk" or a
 * QysSplashAdapter otherwise, including when no channel is returned. It then loads into the
 * caller's container. The adapter is reused while its type matches. pause, resume and destroy
 * relay the page's lifecycle to whichever adapter the last load chose.
 */
package com.calsator.libs.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.adapter.qys.QysSplashAdapter;
import com.calsator.libs.error.AdError;
import com.calsator.libs.ad.base.BaseSplashAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.nga.SplashAd;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.utils.SdkLogger;

/**
 * adapter生产者
 */
public class SplashLoader {
    /**
     * Splash adapters are built from an Activity rather than a plain Context, and this same
     * Activity is used for every adapter the loader creates.
     */
    private Activity activity;

    private String placementId;
    private QYSplashListener listener;

    private BaseSplashAd adapter;

    private String posId;

    private String[] channels = new String[]{"qys_sdk", "jiu_you_sdk"};

    public SplashLoader(Activity activity, String placementId, String posId) {
        this.activity = activity;
        this.placementId = placementId;
        this.posId = posId;
    }

    /**
     * 广告下载
     */
    public void load(ViewGroup container, QYSplashListener listener) {
        this.listener = listener;
        AdError validate = AdValidator.validate(placementId);
        if (validate != null) {
            notifyError(validate.getCode(), validate.getMessage());
            return;
        }
        AdRequest request = AdValidator.selectChannel(1, this.channels);
        // The null check is needed because a switch on a null String throws NullPointerException;
        // the else branch covers that case with the QYS adapter.
        if (request != null && request.channel != null) {
            SdkLogger.log("channel:" + request.channel);
            switch (request.channel) {
                case "jiu_you_sdk":
                    // A matching SplashAd is reused with its original listener; any other adapter
                    // is replaced.
                    if (!(this.adapter instanceof SplashAd)) {
                        this.adapter = new SplashAd(activity, request, listener);
                    }
                    break;
                case "qys_sdk":
                default:
                    this.adapter = createAdapter();
            }
            this.adapter.load(container);
        } else {
            this.adapter = createAdapter();
            this.adapter.load(container);
        }
    }

    /**
     * 生命周期-页面推出后台
     */
    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * 生命周期-页面返回前台
     */
    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    /**
     * 生命周期-页面销毁
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    private BaseSplashAd createAdapter() {
        // Builds a QYS adapter only when the current one differs in type, so each load after the
        // first reuses it and its SDK object.
        if (!(this.adapter instanceof QysSplashAdapter)) {
            String appKey = AdValidator.getAppKey(placementId);
            AdRequest request = new AdRequest();
            request.placementId = placementId;
            request.appKey = appKey;
            this.adapter = new QysSplashAdapter(activity, request, listener, posId);
        }
        return this.adapter;
    }

    private void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }
}
