/*
 * Picks and runs an interstitial implementation for one placement. load validates the id and asks
 * AdValidator for a channel. It builds an InterstitialAd for "jiu_you_sdk" or a
 * QysInterstitialAdapter for any other or missing channel, then calls load on it. When the adapter
 * type changes, the previous adapter is released first; a matching adapter is reused. show does
 * nothing before a load and reports error 10019 when the context is a finishing Activity.
 */
package com.calsator.libs.loader;

import android.app.Activity;
import android.content.Context;

import com.calsator.libs.adapter.qys.QysInterstitialAdapter;
import com.calsator.libs.error.AdError;
import com.calsator.libs.ad.base.BaseInterstitialAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.nga.InterstitialAd;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.utils.SdkLogger;

/**
 * adapter生产者
 */
public class InterstitialLoader {
    private Context context;

    private String placementId;
    /**
     * Passed unchanged to QysInterstitialAdapter, which forwards it to the SDK's showAd; the other
     * channel never receives it.
     */
    private boolean showOnReady;
    private QYInterstitialListener listener;

    private BaseInterstitialAd adapter;
    private String posId;

    private String[] channels = new String[]{"qys_sdk", "jiu_you_sdk"};

    public InterstitialLoader(Context context, String placementId,
                              boolean showOnReady, String posId) {
        this.context = context;

        this.placementId = placementId;
        this.showOnReady = showOnReady;
        this.posId = posId;
    }

    /**
     * 广告下载
     */
    public void load(QYInterstitialListener listener) {
        this.listener = listener;
        AdError validate = AdValidator.validate(placementId);
        if (validate != null) {
            notifyError(validate.getCode(), validate.getMessage());
            return;
        }

        AdRequest request = AdValidator.selectChannel(3, this.channels);
        // Checking channel for null first avoids the NullPointerException that a switch on a null
        // String throws; the else branch then uses the QYS adapter.
        if (request != null && request.channel != null) {
            SdkLogger.log("channel:" + request.channel);
            switch (request.channel) {
                case "jiu_you_sdk":
                    if (!(this.adapter instanceof InterstitialAd)) {
                        // Releases the old adapter before the field is overwritten, since no
                        // reference to it remains afterwards.
                        release();
                        this.adapter = new InterstitialAd(context, request, listener);
                    }
                    break;
                case "qys_sdk":
                default:
                    this.adapter = createAdapter();
            }
            this.adapter.load();
        } else {
            this.adapter = createAdapter();
            this.adapter.load();
        }
    }

    /**
     * 广告展示
     */
    public void show() {
        if (adapter == null) {
            return;
        }

        if (isActivityFinishing()) {
            return;
        }

        adapter.show();
    }

    private BaseInterstitialAd createAdapter() {
        if (!(this.adapter instanceof QysInterstitialAdapter)) {
            // Same release-before-replace step as the other channel; on the first load the adapter
            // is null and release does nothing.
            release();
            String appKey = AdValidator.getAppKey(placementId);
            AdRequest request = new AdRequest();
            request.placementId = placementId;
            request.appKey = appKey;
            this.adapter = new QysInterstitialAdapter(context, request, this.showOnReady, this.listener, this.posId);
        }
        return this.adapter;
    }

    /**
     * 释放广告
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
    }
    
    /**
     * activity状态
     *
     * @return true为不可用
     */
    private boolean isActivityFinishing() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The error goes to the listener as a side effect, so callers of show learn why
            // nothing was shown.
            if (activity.isFinishing()) {
                notifyError(10019, AdError.of(10019).getMessage());
                return true;
            }
        }
        return false;
    }

    private void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }
}
