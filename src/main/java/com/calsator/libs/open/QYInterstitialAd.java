package com.calsator.libs.open;

import android.content.Context;

import com.calsator.libs.loader.InterstitialLoader;

public class QYInterstitialAd {
    private Context context;
    private String id;
    private QYInterstitialListener listener;
    private InterstitialLoader mInstace;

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
        mInstace = new InterstitialLoader(context, this.id, isExpressAd, adType);
    }

    public void loadAd() {
        mInstace.load(listener);
    }

    public void showAd() {
        mInstace.show();
    }

    public void onDestroy() {
        mInstace.release();
    }
}
