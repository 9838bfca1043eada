/*
 * Holds one interstitial ad from either of two ad libraries, chosen by which constructor is used,
 * and releases it when onDestroy runs.
 */
package com.garbefen.topflowengine.openapi.life;

import com.calsator.libs.open.QYInterstitialAd;

import mobi.oneway.export.Ad.OWInterstitialImageAd;

/**
 * Des:插屏 广告缓存对象
 */
public class LifeInterstitial extends BaseLife {

    private QYInterstitialAd mQYInterstitialAd;
    private OWInterstitialImageAd mOWInterstitialAd;

    public LifeInterstitial(OWInterstitialImageAd owInterstitialAd) {
        this.mOWInterstitialAd = owInterstitialAd;
    }

    public LifeInterstitial(QYInterstitialAd qyInterstitialAd) {
        this.mQYInterstitialAd = qyInterstitialAd;
    }

    @Override
    public void onDestroy() {

        // Each constructor sets only one field, so at most one of these two checks finds an ad.
        if (mOWInterstitialAd != null) {
            mOWInterstitialAd.destory();
        }

        if (mQYInterstitialAd != null) {
            mQYInterstitialAd.onDestroy();
        }
    }
}
