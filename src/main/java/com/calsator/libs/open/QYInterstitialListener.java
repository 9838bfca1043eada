package com.calsator.libs.open;

public interface QYInterstitialListener {
    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
