package com.calsator.libs.open;

public interface QYBannerListener {
    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
