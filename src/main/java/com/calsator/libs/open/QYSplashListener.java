/*
 * MQYSplashAd calls onAdClose right after onAdSkip or onAdTimeOver, while a load timeout gets only
 * onAdTimeout.
 */
package com.calsator.libs.open;

/**
 * 开屏广告回调，与全屏广告的上报一一对应
 */
public interface QYSplashListener extends QYAdListener {
    void onAdShow();

    /** 用户点击跳过 */
    void onAdSkip();

    /** 倒计时结束 */
    void onAdTimeOver();

    /** 加载超时 */
    void onAdTimeout();
}
