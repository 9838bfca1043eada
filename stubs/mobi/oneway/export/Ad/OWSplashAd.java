/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): splash ad, loaded and shown by show(container)
 * (see OWBaseAd for what the stand-in does).
 */
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

public class OWSplashAd extends OWBaseAd {

    private final OWSplashAdListener listener;

    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        load();
    }

    @Override
    public void click() {
        listener.onAdClick();
    }

    @Override
    protected void onEnd(OnewayAdCloseType type) {
        listener.onAdFinish(type);
    }

    @Override
    protected void onError(String error, String message) {
        listener.onAdError(error, message);
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
        if (markShown()) listener.onAdShow();
    }
}
