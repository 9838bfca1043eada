/*
 * Adds onAdReady, which BaseInterstitialAd fires both when ready and when shown.
 */
package com.calsator.libs.open;

public interface QYInterstitialListener extends QYAdListener {
    void onAdReady();
}
