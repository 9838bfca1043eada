/*
 * Banner callbacks. EngineTest shows that calling onDestroy on the LifeBanner handed to onShow
 * removes the banner view from its container.
 */
package com.garbefen.topflowengine.impl.ad;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.openapi.life.LifeBanner;

/**
 * Banner 广告回调
 */
public interface IBannerListener {

    /** life 持有展示中的广告，onDestroy 释放它 */
    void onShow(LifeBanner life);

    void onClick();

    void onClose();

    void onError(ErrorMessage errorMessage);
}
