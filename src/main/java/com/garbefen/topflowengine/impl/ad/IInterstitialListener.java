/*
 * Interstitial callbacks. EngineTest observes the order show, click, close, and it releases the ad
 * by calling onDestroy on the LifeInterstitial received from onShow.
 */
package com.garbefen.topflowengine.impl.ad;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.openapi.life.LifeInterstitial;

/**
 * 插屏广告回调
 */
public interface IInterstitialListener {

    /** life 持有展示中的广告，onDestroy 释放它 */
    void onShow(LifeInterstitial life);

    void onClick();

    void onClose();

    void onError(ErrorMessage errorMessage);
}
