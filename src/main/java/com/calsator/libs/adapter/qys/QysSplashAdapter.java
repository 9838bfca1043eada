/*
 * Wraps an MQYSplashAd for BaseSplashAd. Unlike the other adapters, the SDK object is built
 * without a callback, and the caller's listener is handed straight to its load call. Splash events
 * therefore reach the listener without going through base class notify methods. pause, resume and
 * destroy forward to the SDK object.
 */
package com.calsator.libs.adapter.qys;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.ad.base.BaseSplashAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.opens.MQYSplashAd;

public class QysSplashAdapter extends BaseSplashAd {

    private MQYSplashAd splashAd;

    private String posId;

    public QysSplashAdapter(Activity activity, AdRequest request, QYSplashListener listener, String posId) {
        super(activity, request, listener);

        this.posId = posId;
        createAd();
    }

    public void createAd() {
        splashAd = new MQYSplashAd(context, request.placementId, request.appKey, posId);
    }

    @Override
    public void load(ViewGroup container) {
        // Clears the inherited loaded and timeout flags so a repeated load starts from a fresh
        // state.
        loaded = false;
        timeout = false;
        if (splashAd != null) {
            splashAd.load(container, listener);
        }
    }

    @Override
    public void pause() {
        if (splashAd != null) {
            splashAd.onPause();
        }
    }

    @Override
    public void resume() {
        if (splashAd != null) {
            splashAd.onResume();
        }
    }

    @Override
    public void destroy() {
        if (splashAd != null) {
            splashAd.onDestroy();
        }
    }
}
