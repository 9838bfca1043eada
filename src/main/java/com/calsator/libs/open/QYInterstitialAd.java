package com.calsator.libs.open;

import android.content.Context;

import com.calsator.libs.loader.InterstitialLoader;

public class QYInterstitialAd {
    private Context context;
    private String id;
    private QYInterstitialListener listener;
    private InterstitialLoader mInstance;

    public QYInterstitialAd(Context context, String id, QYInterstitialListener listener) {
        this(context, id, listener, false);
    }

    public QYInterstitialAd(Context context, String id, QYInterstitialListener listener, boolean isExpressAd) {
        this(context, id, listener, isExpressAd, "");
    }

    private QYInterstitialAd(Context context, String id, QYInterstitialListener listener, boolean isExpressAd, String adType) {
        this.context = context;
        this.id = id;
        this.listener = listener;
        mInstance = new InterstitialLoader(context, this.id, isExpressAd, adType);
    }

    public void loadAd() {
        mInstance.load(listener);
    }

    public void showAd() {
        mInstance.show();
    }

    public void onDestroy() {
        mInstance.release();
    }
}
