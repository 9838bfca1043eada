/*
 * Adapts a QYS banner ad object to the BaseBannerAd contract. The constructor stores the options
 * and immediately builds the MQYBannerAd, whose callbacks are forwarded to the base class's notify
 * methods. Callers must call loadAd with a container before show, because show displays into the
 * container that loadAd saved. release only empties that container.
 */
package com.calsator.libs.adapter.qys;

import android.content.Context;
import android.view.ViewGroup;

import com.calsator.libs.ad.base.BaseBannerAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.opens.MQYBannerAd;

public class QysBannerAdapter extends BaseBannerAd {
    private MQYBannerAd bannerAd;
    private ViewGroup container;

    private boolean expressMode;
    private AdParameter adParameter;
    private String posId;

    public QysBannerAdapter(Context context, AdRequest request, QYBannerListener listener, boolean expressMode, AdParameter adParameter, String posId) {
        super(context, request, listener);

        this.adParameter = adParameter;
        this.expressMode = expressMode;
        // createAd reads expressMode, adParameter and posId, so these assignments must come before
        // it. Otherwise the SDK object would receive false and nulls.
        this.posId = posId;
        createAd();
    }

    public void createAd() {
        bannerAd = new MQYBannerAd(context, request.placementId, request.appKey, new QYBannerListener() {
            @Override
            public void onAdReady() {
                notifyReady();
            }

            @Override
            public void onAdSuccess() {
                notifySuccess();
            }

            @Override
            public void onAdError(int code, String message) {
                notifyError(code, message);
            }

            @Override
            public void onAdClick() {
                notifyClick();
            }

            @Override
            public void onAdClose() {
                notifyClose();
            }
        }, expressMode, adParameter, posId);
    }

    @Override
    public void loadAd(ViewGroup container) {
        // Kept for show, which runs later and has no container argument of its own.
        this.container = container;
        if (bannerAd != null) {
            bannerAd.loadAd();
        }
    }

    @Override
    public void show() {
        if (bannerAd != null) {
            bannerAd.showAd(container);
        }
    }

    @Override
    public void release() {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
