/*
 * Wraps the NGA SDK's interstitial ad in the BaseInterstitialAd contract, using two caller steps:
 * load, then show. load checks the ids and picks an Activity. It then initialises the SDK once,
 * through the shared QYSdk.sInitNga flag, and requests an ad with adListener attached. onReadyAd
 * stores the controller without showing it. show and close act only on that stored controller, and
 * onCloseAd runs close before reporting, so after a close a fresh load is needed.
 */
package com.calsator.libs.nga;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAdController;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ad.base.BaseInterstitialAd;
import com.calsator.libs.error.AdError;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAd extends BaseInterstitialAd {
    private NGAInsertProperties insertProperties;
    /**
     * Non-null only between onReadyAd and close; show and close both check it.
     */
    private NGAInsertController insertController;

    public InterstitialAd(Context context, AdRequest adRequest, QYInterstitialListener listener) {
        super(context, adRequest, listener);
        init();
    }

    public void init() {
    }

    @Override
    public void load() {
        // A missing adInfo, or an empty appId or posId, ends the call with code 10010 before the
        // SDK is touched.
        if(adInfo == null || StringUtils.isEmpty(adInfo.appId) || StringUtils.isEmpty(adInfo.posId)){
            AdError adError = AdError.of(10010);
            notifyErrorMessage(adError.getCode(), adError.getMessage());
            return;
        }
        Activity activity;
        // The constructing context is preferred; the fallback top Activity may be null, which the
        // next check catches.
        if(context instanceof Activity){
            activity =  (Activity) context;
        }else{
            activity = QYSdk.getTopActivity();
        }

        if(activity == null){
            AdError adError = AdError.of(10010);
            notifyErrorMessage(adError.getCode(), adError.getMessage());
            return;
        }

        // The static flag is shared with the other NGA ad types here; once any of them has
        // initialised the SDK, this skips init.
        if (QYSdk.sInitNga) {
            loadInterstitial(activity);
        } else {
            final Activity initActivity = activity;
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            final Map<String, Object> initParams = new HashMap<>();
            initParams.put("appId", adInfo.appId);
            ngasdk.init(activity, initParams, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    AdLogger.log(tag, tag + ":initSdk:success");
                    // The flag is set before loading, so later requests go straight to loadAd.
                    QYSdk.sInitNga = true;
                    loadInterstitial(initActivity);
                }

                @Override
                public void fail(Throwable throwable) {
                    AdLogger.log(tag, tag + ":initSdk:fail:" + throwable.getMessage());
                    // Init failure skips loading and reports code 10020 with event 15.
                    AdError adError = AdError.of(10020);
                    notifyError(adError);
                    trackEvent(15);
                }
            });
        }
    }

    private void loadInterstitial(Activity activity) {
        // No container is passed, unlike the banner and native types; the interstitial is not
        // placed in a caller view.
        insertProperties = new NGAInsertProperties(activity, adInfo.appId, adInfo.posId, null);
        insertProperties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(insertProperties);
    }

    /**
     * Calling this before onReadyAd, or after close, does nothing and reports no error.
     */
    @Override
    public void show() {
        if (insertController != null) {
            insertController.showAd();
        }
    }

    /**
     * cancelAd runs before closeAd, and the field is cleared afterwards, so repeat calls are
     * no-ops.
     */
    @Override
    public void close() {
        if (insertController != null) {
            insertController.cancelAd();
            insertController.closeAd();
            insertController = null;
        }
    }

    NGAInsertListener adListener = new NGAInsertListener() {
        @Override
        public void onShowAd() {
            AdLogger.log(tag, "onShowAd");
            notifyAdShown();
            trackEvent(13);
        }

        @Override
        public void onRequestAd() {
            AdLogger.log(tag, "onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            // The controller is stored but not shown; the caller must call show after the ready
            // notification.
            insertController = (NGAInsertController) t;
            AdLogger.log(tag, "onReadyAd");
            notifyAdReady();
            trackEvent(1);
        }

        @Override
        public void onErrorAd(int errorCode, String errorMessage) {
            AdLogger.log(tag, "onErrorAd errorCode:" + errorCode + ", message:" + errorMessage);
            AdError adError = AdError.of(10010);
            notifyError(adError);
            trackEvent(2);
        }

        @Override
        public void onCloseAd() {
            AdLogger.log(tag, "onCloseAd");
            // close releases the controller before listeners hear of the close, so a show issued
            // from that callback does nothing.
            close();
            insertController = null;
            notifyAdClosed();
            trackEvent(4);
        }

        @Override
        public void onClickAd() {
            AdLogger.log(tag, "onClickAd");
            notifyAdClicked();
            trackEvent(3);
        }
    };
}
