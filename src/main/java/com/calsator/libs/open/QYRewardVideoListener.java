/*
 * Adds readiness, reward grant and video completion to the shared callbacks.
 */
package com.calsator.libs.open;

public interface QYRewardVideoListener extends QYAdListener {
    void onAdReady();

    void onAdReward();

    void onAdVideoCompletion();
}
