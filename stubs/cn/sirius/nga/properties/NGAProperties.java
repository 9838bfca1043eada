/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): what every ad request carries (Activity,
 * appId, posId, container, listener) and the answer to loadAd, on the main thread.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class NGAProperties {
    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_PARAMS = 1002;

    final Activity activity;
    final String appId;
    final String posId;
    final ViewGroup container;
    NGAdListener listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
    }

    abstract NGAdController createController();

    /** Called by NGASDK.loadAd. */
    public void load(final boolean initialized) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRequestAd();
                if (!initialized) {
                    listener.onErrorAd(ERROR_NOT_INIT, "sdk not initialized");
                } else if (activity == null || isEmpty(appId) || isEmpty(posId)) {
                    listener.onErrorAd(ERROR_PARAMS, "activity, appId and posId are required");
                } else {
                    createController().ready();
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
