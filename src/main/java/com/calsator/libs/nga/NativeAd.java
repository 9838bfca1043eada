/*
 * Wraps the NGA SDK's native ad in the BaseNativeAd contract and draws it with this library's own
 * layout. show remembers the container, checks the ids, picks an Activity and clears any previous
 * ad. It then requests a single ad, after a one-time SDK init if the shared QYSdk.sInitNga flag is
 * unset. onReadyAd only stores the controller. The caller's later load call takes the first ad
 * from it, inflates the layout into the remembered container, registers the view and fills it,
 * loading images with Glide. clear closes the controller and empties the container, and show,
 * onCloseAd and release all rely on it.
 */
package com.calsator.libs.nga;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGANativeListener;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.calsator.libs.QYSdk;
import com.calsator.libs.R;
import com.calsator.libs.ad.base.BaseNativeAd;
import com.calsator.libs.error.AdError;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import quys.external.glide.Glide;

public class NativeAd extends BaseNativeAd {

    private NGANativeProperties nativeProperties;
    /**
     * Assigned at the start of show, even when validation then fails; bindView and clear both work
     * on it.
     */
    private ViewGroup container;

    /**
     * Root of the inflated layout, kept so that a second bindView can remove the earlier copy
     * before adding a new one.
     */
    private RelativeLayout adView;

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView scoreView;
    private ImageView imageView;
    private TextView buttonView;
    private ImageView logoView;

    /**
     * Set in onReadyAd and cleared by clear; load reads the ad list from it.
     */
    private NGANativeController nativeController;

    public NativeAd(Context context, AdRequest adRequest, QYNativeListener listener) {
        super(context, adRequest, listener);
        init();
    }

    public void init() {

    }

    @Override
    public void show(ViewGroup container) {
        // Stored before validation so that clear, which runs later in this method, empties the
        // right container.
        this.container = container;
        // A missing adInfo, or an empty appId or posId, ends the call with code 10010.
        if (adInfo == null || StringUtils.isEmpty(adInfo.appId) || StringUtils.isEmpty(adInfo.posId)) {
            AdError adError = AdError.of(10010);
            notifyErrorMessage(adError.getCode(), adError.getMessage());
            return;
        }
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = QYSdk.getTopActivity();
        }

        if (activity == null) {
            AdError adError = AdError.of(10010);
            notifyErrorMessage(adError.getCode(), adError.getMessage());
            return;
        }
        // Any earlier ad's controller is closed and the container emptied before the new request,
        // so the old ad never stays on screen beside the new one.
        clear();

        // sInitNga is static and shared with the other NGA types here, so one successful init
        // covers all of them.
        if (QYSdk.sInitNga) {
            loadNative(activity);
        } else {
            final Activity initActivity = activity;
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            final Map<String, Object> initParams = new HashMap<>();
            initParams.put("appId", adInfo.appId);
            ngasdk.init(activity, initParams, new NGASDK.InitCallback() {
                @Override
                public void success() {
                    AdLogger.log(tag, tag + ":initSdk:success");
                    // The flag is set before loading, so later requests skip init.
                    QYSdk.sInitNga = true;
                    loadNative(initActivity);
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

    private void loadNative(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        // Exactly one ad is requested, and load reads only index 0.
        map.put("key_ad_count", 1);
        map.put("appId", adInfo.appId);
        map.put("posId", adInfo.posId);
        nativeProperties = new NGANativeProperties(activity, map);
        nativeProperties.setListener(adListener);
        NGASDKFactory.getNGASDK().loadAd(nativeProperties);
    }

    /**
     * Must follow onReadyAd; it renders the ad that the earlier show call requested.
     */
    @Override
    public void load() {
        // A null controller, a null list or an empty list is reported as 10015 through
        // notifyShowError, and the view is not built.
        if (nativeController == null || nativeController.getAdList() == null || nativeController.getAdList().size() < 1) {
            notifyShowError(AdError.of(10015));
            return;
        }

        bindView(container);
        // The view is registered with the base class before any data is written into it.
        registerAdView(adView);
        // Only the first ad in the list is rendered, matching the single-ad request.
        render((NGANativeAdData) nativeController.getAdList().get(0));
    }

    private void bindView(ViewGroup container){
        if(adView!=null){
            container.removeView(adView);
        }
        // Inflated with no parent and attachToRoot false, so it is attached only by the explicit
        // addView at the end of this method.
        adView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.qys_jy_native_ad, null, false);

        iconView = (ImageView) adView.findViewById(R.id.iv_app_icon);
        titleView = (TextView) adView.findViewById(R.id.tv_app_title);
        descView = (TextView) adView.findViewById(R.id.tv_app_desc);
        scoreView = (TextView) adView.findViewById(R.id.tv_app_score);
        imageView = (ImageView) adView.findViewById(R.id.iv_app_img);
        buttonView = (TextView) adView.findViewById(R.id.btn_app_click);
        logoView = (ImageView) adView.findViewById(R.id.iv_ad_logo);
        // Added last, after every child reference has been looked up.
        container.addView(adView);
    }

    private void render(NGANativeAdData dataBean) {
        // A null entry leaves the freshly inflated layout empty, without exposure or text.
        if (dataBean == null) {
            return;
        }
        // Exposure is reported against adView before any image or text is filled in.
        dataBean.exposure(adView);
        Glide.with(context)
                .load(dataBean.getIconUrl())
                .into(iconView);
        // The first entry of the image list, when the ad has one; icon-only ads leave it empty.
        if (dataBean.getImgList() != null && !dataBean.getImgList().isEmpty()) {
            Glide.with(context)
                    .load((String) dataBean.getImgList().get(0))
                    .into(imageView);
        }
        Glide.with(context)
                .load(dataBean.getAdLogo())
                .into(logoView);
        titleView.setText(dataBean.getTitle());
        descView.setText(dataBean.getDesc());
        // A positive rating is shown after the prefix "rating:"; zero or a negative value shows
        // "no rating" instead.
        if(dataBean.getRating()>0){
            scoreView.setText("rating:" + dataBean.getRating());
        }else{
            scoreView.setText("no rating");
        }

        buttonView.setText(dataBean.getButtonText());
        // The button background is set to gray whatever the ad data says.
        buttonView.setBackgroundColor(Color.GRAY);
    }

    NGANativeListener adListener = new NGANativeListener() {
        @Override
        public void onAdStatusChanged(NGANativeAdData nganativeAdData, int i, Map<String, String> map) {
            // Status changes are only logged; they never reach the caller's listener.
            Log.i(tag, tag + ":onAdStatusChanged " + i);
        }

        @Override
        public void onShowAd() {
            AdLogger.log(tag, tag + ":onShowAd");
            notifyAdShown();
            trackEvent(13);
        }

        @Override
        public void onRequestAd() {
            AdLogger.log(tag, tag + ":onRequestAd");
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            // The controller is stored but nothing is drawn; drawing waits for the caller's load
            // call.
            nativeController = (NGANativeController) t;
            AdLogger.log(tag, tag + ":onReadyAd");
            notifyAdReady();
            trackEvent(1);
        }

        @Override
        public void onErrorAd(int errorCode, String errorMessage) {
            AdLogger.log(tag, tag + ":onErrorAd errorCode:" + errorCode + ", message:" + errorMessage);
            // SDK load errors are mapped to 10010, whatever code the SDK gave.
            AdError adError = AdError.of(10010);
            notifyError(adError);
            trackEvent(2);
        }

        @Override
        public void onCloseAd() {
            AdLogger.log(tag, tag + ":onCloseAd");
            // clear already nulls the controller and empties the container before listeners are
            // told of the close.
            clear();
            nativeController = null;
            notifyAdClosed();
            trackEvent(4);
        }

        @Override
        public void onClickAd() {
            AdLogger.log(tag, tag + ":onClickAd");
            notifyAdClicked();
            trackEvent(3);
        }
    };

    /**
     * Both steps are guarded, so repeated calls only empty the container again.
     */
    private void clear(){
        if (nativeController != null) {
            nativeController.closeAd();
            nativeController = null;
        }
        if(container!=null){
            container.removeAllViews();
        }
    }

    @Override
    public void release() {
        clear();
    }
}
