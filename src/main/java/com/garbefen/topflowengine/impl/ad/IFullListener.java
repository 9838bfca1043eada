/*
 * Full-screen callbacks. EngineTest sees show, click, skip, close on one platform and show, click,
 * timeOver, close on another, so onSkip or onTimeOver comes before onClose.
 */
package com.garbefen.topflowengine.impl.ad;

import com.garbefen.topflowengine.entity.ErrorMessage;

/**
 * 全屏（开屏）广告回调
 */
public interface IFullListener {

    void onShow();

    void onClick();

    void onClose();

    /** 用户点击跳过 */
    void onSkip();

    /** 倒计时结束 */
    void onTimeOver();

    /** 加载超时 */
    void onTimeout();

    void onError(ErrorMessage errorMessage);
}
