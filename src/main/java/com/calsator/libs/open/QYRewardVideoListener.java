package com.calsator.libs.open;

public interface QYRewardVideoListener {
    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onAdReward();

    void onAdClick();

    void onAdClose();

    void onAdVideoCompletion();
}
