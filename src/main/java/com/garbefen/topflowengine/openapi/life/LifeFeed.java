/*
 * Holds an optional native feed ad and releases it in onDestroy; the no-argument constructor
 * leaves the field null, so nothing is released.
 */
package com.garbefen.topflowengine.openapi.life;

import com.calsator.libs.open.QYNativeAd;

/**
 * Des:信息流 缓存对象
 */
public class LifeFeed extends BaseLife {

    private QYNativeAd mQYNativeAd;

    public LifeFeed() {
    }

    public LifeFeed(QYNativeAd qyNativeAd) {
        this.mQYNativeAd = qyNativeAd;
    }

    @Override
    public void onDestroy() {

        if (mQYNativeAd != null) {
            mQYNativeAd.onDestroy();
        }
    }
}
