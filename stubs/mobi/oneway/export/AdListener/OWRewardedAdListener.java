/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): rewarded video callbacks. onAdFinish comes
 * before onAdClose; COMPLETED means the reward is earned.
 */
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdFinish(String tag, OnewayAdCloseType type, String sessionId);

    void onAdClose(String tag, OnewayAdCloseType type);

    void onSdkError(String error, String message);
}
