/*
 * Wraps the NGA SDK's banner ad in the BaseBannerAd contract. show checks the request's app and
 * position ids, picks an Activity and clears the container. It then loads the ad, either at once
 * or after a one-time SDK init guarded by the shared QYSdk.sInitNga flag. Loading hands a
 * properties object carrying adListener to the SDK, and from then on the listener drives the flow:
 * on ready it stores the controller and shows the ad at once. Each callback forwards to a base
 * notify method plus a trackEvent code, and onCloseAd reuses release for cleanup.
 */
package com.calsator.libs.nga;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ad.base.BaseBannerAd;
import com.calsator.libs.error.AdError;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BannerAd extends BaseBannerAd {

    /**
     * Rebuilt by every loadBanner call; only the latest request's properties are kept.
     */
    private NGABannerProperties bannerProperties;
    /**
     * Remembered from show so that release can empty the same container later, even though release
     * gets no arguments.
     */
    private ViewGroup bannerContainer;

    /**
     * Assigned only in onReadyAd; it stays null before the first ready callback and after release,
     * which is what release's null check depends on.
     */
    private NGABannerController bannerController;

    public BannerAd(Context context, AdRequest adRequest, QYBannerListener listener) {
        super(context, adRequest, listener);
        init();
    }

    public void init() {

    }

    /**
     * Nothing is preloaded; the whole request happens inside show.
     */
    @Override
    public void prepare() {

    }

    @Override
    public void show(ViewGroup container) {
        // A missing adInfo, or an empty appId or posId, ends the call with code 10010 before any
        // SDK or view work is done.
        if(adInfo == null || StringUtils.isEmpty(adInfo.appId) || StringUtils.isEmpty(adInfo.posId)){
            AdError adError = AdError.of(10010);
            notifyErrorMessage(adError.getCode(), adError.getMessage());
            return;
        }
        // The constructing context is used when it is an Activity; otherwise the top Activity
        // reported by QYSdk is used, which may be null.
        Activity activity;
        if(context instanceof Activity){
            activity =  (Activity) context;
        }else{
            activity = QYSdk.getTopActivity();
        }

        // Having no Activity is reported with the same code 10010 as missing ids.
        if(activity == null){
            AdError adError = AdError.of(10010);
            notifyErrorMessage(adError.getCode(), adError.getMessage());
            return;
        }

        bannerContainer = container;
        // Views left from an earlier banner are removed before the new request starts.
        container.removeAllViews();

        // sInitNga is a static flag shared with the other NGA ad types in this package, so a
        // successful init from any of them lets this call skip init.
        if (QYSdk.sInitNga) {
            loadBanner(activity, container);
        }else{
            final Activity initActivity = activity;
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            final Map<String, Object> initParams = new HashMap<>();
            initParams.put("appId", adInfo.appId);
            ngasdk.init(activity, initParams, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    AdLogger.log(tag, tag + ":initSdk:success");
                    // The flag is set before loading, so later requests from any ad type go
                    // straight to loadAd.
                    QYSdk.sInitNga = true;
                    loadBanner(initActivity, container);
                }

                @Override
                public void fail(Throwable throwable) {
                    AdLogger.log(tag, tag + ":initSdk:fail:" + throwable.getMessage());
                    // On init failure no load is attempted; the error goes through notifyError
                    // with code 10020, and event 15 is tracked.
                    AdError adError = AdError.of(10020);
                    notifyError(adError);
                    trackEvent(15);
                }
            });
        }
    }

    private void loadBanner(Activity activity, ViewGroup container) {
        // The container travels with the ids into the SDK properties, and the listener below is
        // attached before loadAd is called.
        bannerProperties = new NGABannerProperties(activity, adInfo.appId, adInfo.posId, container);
        bannerProperties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(bannerProperties);
    }

    /**
     * One listener instance is shared by every load this object makes.
     */
    NGABannerListener adListener = new NGABannerListener() {
        @Override
        public void onRequestAd() {
            AdLogger.log(tag, "onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            // The generic callback passes the base controller type, so it is cast to the banner
            // controller and kept for release.
            bannerController = (NGABannerController) t;
            AdLogger.log(tag, "onReadyAd");
            notifyAdReady();
            trackEvent(1);

            // Ready is reported and tracked before showAd, so callers see ready first and shown
            // afterwards.
            bannerController.showAd();
        }

        @Override
        public void onShowAd() {
            AdLogger.log(tag, "onShowAd");
            notifyAdShown();
            trackEvent(13);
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
            // Cleanup runs before notifyAdClosed, so by the time listeners hear of the close the
            // container is already empty.
            release();
            bannerController = null;
            AdLogger.log(tag, "onCloseAd");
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

    @Override
    public void release() {
        // Both steps are guarded, so calling release twice only empties the container again.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (bannerController != null) {
            bannerController.closeAd();
            bannerController = null;
        }
    }
}
