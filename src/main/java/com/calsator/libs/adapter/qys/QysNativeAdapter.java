/*
 * Bridges an MQYNativeAd to BaseNativeAd and relays its seven callbacks to the base class notify
 * methods, including render success with the rendered View and render failure. The SDK object is
 * built once in the constructor. loadAd saves the container and starts the request, and show
 * renders into that saved container. pause, resume and destroy pass lifecycle events straight to
 * the SDK object.
 */
package com.calsator.libs.adapter.qys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calsator.libs.ad.base.BaseNativeAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.opens.MQYNativeAd;

public class QysNativeAdapter extends BaseNativeAd {

    private MQYNativeAd nativeAd;
    private ViewGroup container;

    /**
     * The true default never reaches the SDK, since the constructor overwrites it before createAd
     * reads it.
     */
    private boolean expressMode = true;
    private AdParameter adParameter;
    private String posId;

    public QysNativeAdapter(Context context, AdRequest request, QYNativeListener listener, boolean expressMode, AdParameter adParameter, String posId) {
        super(context, request, listener);

        this.expressMode = expressMode;
        this.adParameter = adParameter;
        this.posId = posId;
        // Runs last so createAd sees the assigned mode, parameters and posId.
        createAd();
    }

    public void createAd() {
        nativeAd = new MQYNativeAd(context, request.placementId, request.appKey, new QYNativeListener() {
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
            public void onRenderFail(int code, String message) {
                notifyRenderFail(code, message);
            }

            @Override
            public void onRenderSuccess(View view) {
                notifyRenderSuccess(view);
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
        // Saved for show; calling show before any loadAd passes a null container to the SDK.
        this.container = container;
        if (nativeAd != null) {
            nativeAd.loadAd();
        }
    }

    @Override
    public void show() {
        if (nativeAd != null) {
            nativeAd.showAd(container);
        }
    }

    @Override
    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void destroy() {
        // Only forwards to the SDK; nativeAd stays set, and NativeLoader calls this before
        // swapping in another adapter.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
    }
}
