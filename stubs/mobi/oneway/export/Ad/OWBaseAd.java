/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export): the part its ad objects share. There is no
 * ad service: a load succeeds (on the main thread, like the SDK's callbacks) when OnewaySdk is
 * configured and the placement id is set, else reports an error; show reports the ad shown.
 * showing(), click() and close(completed) are hooks a test or example uses to act as the user.
 */
package mobi.oneway.export.Ad;

import android.os.Handler;
import android.os.Looper;

import mobi.oneway.export.OnewaySdk;
import mobi.oneway.export.enums.OnewayAdCloseType;

public abstract class OWBaseAd {

    private static OWBaseAd showing;

    protected final String placementId;
    protected boolean ready;
    protected boolean destroyed;

    protected OWBaseAd(String placementId) {
        this.placementId = placementId;
    }

    /** Hook: the ad on screen, or null. */
    public static OWBaseAd showing() {
        return showing;
    }

    /** Hook: the user clicks the ad on screen. */
    public abstract void click();

    /** Hook: the ad on screen ends; completed = watched to the end / count-down over, else skipped. */
    public void close(boolean completed) {
        if (showing == this) showing = null;
        if (!destroyed) onEnd(completed ? OnewayAdCloseType.COMPLETED : OnewayAdCloseType.SKIPPED);
    }

    protected abstract void onEnd(OnewayAdCloseType type);

    protected abstract void onError(String error, String message);

    protected abstract void onReady();

    /** Loads on the main thread's queue: onReady, or onError when the SDK or the placement is missing. */
    protected void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (!OnewaySdk.isConfigured()) {
                onError("UNINITIALIZED", "OnewaySdk.configure was not called");
            } else if (placementId == null || placementId.isEmpty()) {
                onError("INVALID_PLACEMENT", "empty placement id");
            } else {
                ready = true;
                onReady();
            }
        });
    }

    /** true when shown; else reports NOT_READY. */
    protected boolean markShown() {
        if (!ready || destroyed) {
            onError("NOT_READY", "the ad is not loaded");
            return false;
        }
        ready = false;
        showing = this;
        return true;
    }
}
