/*
 * Wraps an MQYInterstitialAd behind BaseInterstitialAd. Construction stores showOnReady and posId
 * and builds the SDK object, whose five callbacks are relayed unchanged to the base class notify
 * methods. load requests the ad, and show displays it, passing showOnReady through to the SDK.
 */
package com.calsator.libs.adapter.qys;

import android.content.Context;

import com.calsator.libs.error.AdError;
import com.calsator.libs.ad.base.BaseInterstitialAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.opens.MQYInterstitialAd;

public class QysInterstitialAdapter extends BaseInterstitialAd {

    private MQYInterstitialAd interstitialAd;
    private final boolean showOnReady;

    private String posId;

    public QysInterstitialAdapter(Context context, AdRequest request, boolean showOnReady, QYInterstitialListener listener, String posId) {
        super(context, request, listener);

        this.showOnReady = showOnReady;
        // Assigned before createAd because createAd hands posId to the SDK constructor.
        this.posId = posId;
        createAd();
    }

    public void createAd() {
        interstitialAd = new MQYInterstitialAd(context, request.placementId, request.appKey, new QYInterstitialListener() {
            @Override
            public void onAdSuccess() {
                notifySuccess();
            }

            @Override
            public void onAdError(int code, String message) {
                notifyError(code, message);
            }

            @Override
            public void onAdReady() {
                notifyReady();
            }

            @Override
            public void onAdClick() {
                notifyClick();
            }

            @Override
            public void onAdClose() {
                notifyClose();
            }
        }, posId);
    }

    @Override
    public void load() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        } else {
            AdError adError = AdError.of(10010);
            notifyError(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.showAd(showOnReady);
        }
    }
}
