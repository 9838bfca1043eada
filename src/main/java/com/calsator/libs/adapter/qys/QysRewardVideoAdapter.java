/*
 * Adapts an MQYRewardVideoAd to BaseRewardVideoAd. The constructor builds the SDK object with
 * posId and screen orientation. Its callbacks, including reward and video completion, are
 * forwarded one to one to the base class notify methods. load starts the request, or reports error
 * 10010 when no SDK object exists, and show plays the ad without a container.
 */
package com.calsator.libs.adapter.qys;

import android.content.Context;

import com.calsator.libs.error.AdError;
import com.calsator.libs.ad.base.BaseRewardVideoAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.opens.MQYRewardVideoAd;
import com.calsator.libs.utils.ScreenOrientation;

public class QysRewardVideoAdapter extends BaseRewardVideoAd {

    private MQYRewardVideoAd rewardAd;

    private String posId;
    private ScreenOrientation orientation;

    public QysRewardVideoAdapter(Context context, AdRequest request, QYRewardVideoListener listener, String posId, ScreenOrientation orientation) {
        super(context, request, listener);

        this.posId = posId;
        this.orientation = orientation;
        // Must follow the field assignments, because createAd passes posId and orientation into
        // the SDK constructor.
        createAd();
    }

    public void createAd() {
        rewardAd = new MQYRewardVideoAd(context, request.placementId, request.appKey, new QYRewardVideoListener() {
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
            public void onAdReward() {
                // Reward and video completion arrive as separate callbacks and are relayed
                // separately, so neither implies the other here.
                notifyReward();
            }

            @Override
            public void onAdClick() {
                notifyClick();
            }

            @Override
            public void onAdClose() {
                notifyClose();
            }

            @Override
            public void onAdVideoCompletion() {
                notifyVideoCompletion();
            }
        }, posId, orientation);
    }

    @Override
    public void load() {
        if (rewardAd != null) {
            rewardAd.loadAd();
        } else {
            AdError adError = AdError.of(10010);
            notifyError(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public void show() {
        // Does nothing if no ad object exists; unlike load, this path reports no error.
        if (rewardAd != null) {
            rewardAd.showAd();
        }
    }
}
