/*
 * Wraps the NGA SDK's splash ad in the BaseSplashAd contract. The constructor takes an Activity,
 * so show does no Activity lookup; it resets the dismissed and clicked flags, checks the ids and
 * loads into the given container, after a one-time SDK init if the shared QYSdk.sInitNga flag is
 * unset. The SDK receives the container through NGAWelcomeProperties, and from then on the
 * listener only reports. onShowAd tracks event 1, the code the other NGA types here send on ready,
 * while onReadyAd and onTimeTickAd only log. No controller is kept, so there is no release or
 * close step.
 */
package com.calsator.libs.nga;

import android.app.Activity;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ad.base.BaseSplashAd;
import com.calsator.libs.error.AdError;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYSplashListener;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashAd extends BaseSplashAd {

    private NGAWelcomeProperties splashProperties;

    /**
     * Takes an Activity, unlike the other NGA types here, which take a Context and may fall back
     * to QYSdk.getTopActivity.
     */
    public SplashAd(Activity context, AdRequest adRequest, QYSplashListener listener) {
        super(context, adRequest, listener);
        init();
    }

    public void init(){
    }

    @Override
    public void show(ViewGroup container) {
        // dismissed and clicked are inherited flags, reset on every show; this class does not
        // change them anywhere else.
        dismissed = false;
        clicked = false;
        // A missing adInfo, or an empty appId or posId, is reported through notifyError with code
        // 10010, not through notifyErrorMessage as the other types do.
        if(adInfo == null || StringUtils.isEmpty(adInfo.appId) || StringUtils.isEmpty(adInfo.posId)){
            notifyError(AdError.of(10010));
            return;
        }

        // sInitNga is static and shared with the other NGA types here, so an earlier init by any
        // of them skips this branch.
        if (QYSdk.sInitNga) {
            loadSplash(container);
        } else {
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            final Map<String, Object> initParams = new HashMap<String, Object>();
            initParams.put("appId", adInfo.appId);
            ngasdk.init(context, initParams, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    QYSdk.sInitNga = true;
                    AdLogger.log(tag, tag + ":initSdk:success");
                    QYSdk.sInitNga = true;
                    // The container captured from show is used once init succeeds, so it must
                    // still be valid when the callback arrives.
                    loadSplash(container);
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

    private void loadSplash(ViewGroup container){
        // The caller's container goes to the SDK together with the ids; this class never adds
        // views to it itself.
        splashProperties = new NGAWelcomeProperties(context, adInfo.appId, adInfo.posId, container);
        splashProperties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(splashProperties);
    }

    NGAWelcomeListener adListener = new NGAWelcomeListener() {
        @Override
        public void onClickAd() {
            AdLogger.log(tag, tag + ":onClickAd");
            notifyAdClicked();
            trackEvent(3);
        }

        @Override
        public void onErrorAd(int errorCode, String errorMessage) {
            AdLogger.log(tag, tag + ":onErrorAd errorCode:" + errorCode + ", message:" + errorMessage);
            AdError adError = AdError.of(10010);
            notifyError(adError);
            trackEvent(2);
        }

        @Override
        public void onShowAd() {
            AdLogger.log(tag, tag + ":onShowAd");
            notifyAdShown();
            // Being shown is tracked as event 1, since onReadyAd reports nothing.
            trackEvent(1);
        }

        @Override
        public void onCloseAd() {
            AdLogger.log(tag, tag + ":onCloseAd");
            notifyAdClosed();
            trackEvent(4);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            // The controller passed here is not kept, so nothing can close the splash from this
            // class.
            AdLogger.log(tag, tag + ":onReadyAd");
        }

        @Override
        public void onTimeTickAd(long time) {
            // Countdown ticks are only logged and never reach the caller's listener.
            AdLogger.log(tag, tag + ":onTimeTickAd:" + time);
        }

        @Override
        public void onRequestAd() {
            AdLogger.log(tag, tag + ":onRequestAd");
        }
    };
}
