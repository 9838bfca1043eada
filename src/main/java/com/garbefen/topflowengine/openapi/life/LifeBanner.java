/*
 * Holds an optional banner ad and releases it when onDestroy runs; built with the no-argument
 * constructor it holds none, so onDestroy does nothing.
 */
package com.garbefen.topflowengine.openapi.life;

import com.calsator.libs.open.QYBannerAd;

/**
 * Des:Banner 缓存对象
 */
public class LifeBanner extends BaseLife {

    private QYBannerAd mQYBannerAd;

    public LifeBanner() {
    }

    public LifeBanner(QYBannerAd qyBannerAd) {
        this.mQYBannerAd = qyBannerAd;
    }

    @Override
    public void onDestroy() {

        if (mQYBannerAd != null) {
            mQYBannerAd.onDestroy();
        }
    }
}
