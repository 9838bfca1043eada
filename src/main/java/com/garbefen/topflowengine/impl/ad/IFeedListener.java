/*
 * Feed callbacks. EngineTest shows that calling onDestroy on the LifeFeed from onShow removes the
 * rendered feed view from the container.
 */
package com.garbefen.topflowengine.impl.ad;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.openapi.life.LifeFeed;

/**
 * 信息流广告回调
 */
public interface IFeedListener {

    /** life 持有展示中的广告，onDestroy 释放它 */
    void onShow(LifeFeed life);

    void onClick();

    void onClose();

    void onError(ErrorMessage errorMessage);
}
