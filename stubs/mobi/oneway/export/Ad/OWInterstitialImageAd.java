/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): interstitial image ad (see OWBaseAd for
 * what the stand-in does).
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

public class OWInterstitialImageAd extends OWBaseAd {

    private final OWInterstitialImageAdListener listener;

    public OWInterstitialImageAd(Activity activity, String placementId, OWInterstitialImageAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity) {
        if (markShown()) listener.onAdShow("");
    }

    /** Releases the ad (the SDK's spelling); no callbacks after it. */
    public void destory() {
        destroyed = true;
        if (showing() == this) close(false);
    }

    @Override
    public void click() {
        if (!destroyed) listener.onAdClick("");
    }

    @Override
    protected void onEnd(OnewayAdCloseType type) {
        listener.onAdClose("", type);
    }

    @Override
    protected void onError(String error, String message) {
        listener.onSdkError(error, message);
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
    }
}
