/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): rewarded video ad (see OWBaseAd for what
 * the stand-in does). The tag given to show comes back in every callback.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import java.util.UUID;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

public class OWRewardedAd extends OWBaseAd {

    private final OWRewardedAdListener listener;
    private String tag = "";

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity, String tag) {
        this.tag = tag;
        if (markShown()) listener.onAdShow(tag);
    }

    @Override
    public void click() {
        listener.onAdClick(tag);
    }

    @Override
    protected void onEnd(OnewayAdCloseType type) {
        listener.onAdFinish(tag, type, UUID.randomUUID().toString());
        listener.onAdClose(tag, type);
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
