/*
 * Adds onAdReady, which BaseBannerAd fires both when ready and when shown.
 */
package com.calsator.libs.open;

public interface QYBannerListener extends QYAdListener {
    void onAdReady();
}
