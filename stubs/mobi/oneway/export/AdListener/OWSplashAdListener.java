/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): splash ad callbacks.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;

public interface OWSplashAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    /** SKIPPED: the user skipped; COMPLETED: the count-down ran out. The splash is gone after it. */
    void onAdFinish(OnewayAdCloseType type);

    void onAdError(String error, String message);
}
