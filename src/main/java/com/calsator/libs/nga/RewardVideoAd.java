/*
 * Wraps the NGA SDK's rewarded video in the BaseRewardVideoAd contract, in two caller steps: load,
 * then show. load checks the ids and picks an Activity. It then initialises the SDK once through
 * the shared QYSdk.sInitNga flag and requests a video with adListener attached. onReadyAd keeps
 * the controller for show. The close and error callbacks drop it, and onCompletedAd reports
 * completion followed by the reward. Logging goes through SdkLogger rather than the tag-based
 * AdLogger used by the other NGA types here.
 */
package com.calsator.libs.nga;

import android.app.Activity;
import android.content.Context;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.calsator.libs.QYSdk;
import com.calsator.libs.ad.base.BaseRewardVideoAd;
import com.calsator.libs.error.AdError;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.utils.SdkLogger;
import com.calsator.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends BaseRewardVideoAd {
    private NGAVideoProperties videoProperties;
    /**
     * Non-null only from onReadyAd until a close or error callback; show checks it.
     */
    private NGAVideoController videoController;

    public RewardVideoAd(Context context, AdRequest adRequest, QYRewardVideoListener listener) {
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

        // The static flag is shared with the other NGA ad types; one successful init from any of
        // them skips this branch.
        if (QYSdk.sInitNga) {
            loadVideo(activity);
        } else {
            final Activity initActivity = activity;
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            final Map<String, Object> initParams = new HashMap<>();
            initParams.put("appId", adInfo.appId);
            ngasdk.init(activity, initParams, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    SdkLogger.log("initSdk jy success");
                    // The flag is set before loading, so later requests go straight to loadAd.
                    QYSdk.sInitNga = true;
                    loadVideo(initActivity);
                }

                @Override
                public void fail(Throwable throwable) {
                    SdkLogger.log("initSdk jy fail:" + throwable.getMessage());
                    // Init failure skips loading and reports code 10020 with event 15.
                    AdError adError = AdError.of(10020);
                    notifyError(adError);
                    trackEvent(15);
                }
            });
        }
    }

    private void loadVideo(Activity activity) {
        // No container is passed; the video is not placed in a caller view.
        videoProperties = new NGAVideoProperties(activity, adInfo.appId, adInfo.posId);
        videoProperties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(videoProperties);
    }

    /**
     * Calling this before onReadyAd, or after a close or error, does nothing and reports no error.
     */
    @Override
    public void show() {
        if (videoController != null) {
            videoController.showAd();
        }
    }

    NGAVideoListener adListener = new NGAVideoListener() {
        @Override
        public void onShowAd() {
            SdkLogger.log("onShowAd");
            notifyAdShown();
            trackEvent(13);
        }

        @Override
        public void onClickAd() {
            SdkLogger.log("onClickAd");
            notifyAdClicked();
            trackEvent(3);
        }

        @Override
        public void onCloseAd() {
            // Clearing the controller here means a second show does nothing until a new load
            // reaches ready.
            videoController = null;
            SdkLogger.log("onCloseAd");
            notifyAdClosed();
            trackEvent(4);
        }

        @Override
        public void onErrorAd(int errorCode, String errorMessage) {
            // The controller is cleared on error as well, so a stale ready ad cannot be shown
            // after a failure.
            videoController = null;
            SdkLogger.log(String.format("onErrorAd: code=%s, message=%s", errorCode, errorMessage));
            // Load and play errors are reported as 10002, where the other NGA types here use
            // 10010.
            AdError adError = AdError.of(10002);
            notifyError(adError);
            trackEvent(2);
        }

        @Override
        public void onRequestAd() {
            SdkLogger.log("onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            videoController = (NGAVideoController) t;
            SdkLogger.log("onReadyAd");
            notifyAdReady();
            trackEvent(1);
        }

        @Override
        public void onCompletedAd() {
            SdkLogger.log("onCompletedAd");
            notifyAdComplete();
            // Completion is reported first and the reward right after, both under the single
            // tracked event 6.
            notifyReward();
            trackEvent(6);
        }
    };
}
