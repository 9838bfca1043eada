/*
 * Errors arrive as an SDK code plus its message, matching AdError's getters.
 */
package com.calsator.libs.open;

/**
 * 各类广告回调共有的部分
 */
public interface QYAdListener {
    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdClick();

    void onAdClose();
}
