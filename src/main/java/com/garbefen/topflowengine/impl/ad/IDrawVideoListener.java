/*
 * Failures arrive through its single method. In EngineTest a draw request on platform 2 ends with
 * code 12345.
 */
package com.garbefen.topflowengine.impl.ad;

import com.garbefen.topflowengine.entity.ErrorMessage;

/**
 * Draw 视频广告回调（暂无平台支持，只会收到错误）
 */
public interface IDrawVideoListener {

    void onError(ErrorMessage errorMessage);
}
