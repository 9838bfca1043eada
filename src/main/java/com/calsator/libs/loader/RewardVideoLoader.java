/*
 * Selects and runs a reward video implementation for a placement. load validates the id, picks a
 * channel through AdValidator, and creates a RewardVideoAd for "jiu_you_sdk" or a
 * QysRewardVideoAdapter for any other or null channel. It then starts that adapter's load. The
 * adapter is reused while its type matches the chosen channel. show plays it and does nothing
 * until a load has set one.
 */
package com.calsator.libs.loader;

import android.content.Context;

import com.calsator.libs.adapter.qys.QysRewardVideoAdapter;
import com.calsator.libs.error.AdError;
import com.calsator.libs.ad.base.BaseRewardVideoAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.nga.RewardVideoAd;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.utils.ScreenOrientation;
import com.calsator.libs.utils.SdkLogger;

/**
 * adapter生产者
 */
public class RewardVideoLoader {
    private Context context;

    private String placementId;
    private QYRewardVideoListener listener;

    private BaseRewardVideoAd adapter;
    private String posId;
    private ScreenOrientation orientation;

    private String[] channels = new String[]{"qys_sdk", "jiu_you_sdk"};

    public RewardVideoLoader(Context context,
                             String placementId, String posId, ScreenOrientation orientation) {
        this.context = context;

        this.placementId = placementId;
        this.posId = posId;
        this.orientation = orientation;
    }

    /**
     * 广告下载
     */
    public void load(QYRewardVideoListener listener) {
        this.listener = listener;
        AdError validate = AdValidator.validate(placementId);
        if (validate != null) {
            // The validation message is also logged here before the listener hears of it.
            SdkLogger.log("loadAd:" + validate.getMessage());
            notifyError(validate.getCode(), validate.getMessage());
            return;
        }

        AdRequest request = AdValidator.selectChannel(5, this.channels);
        // Guarding against null keeps the switch from throwing NullPointerException on a null
        // String and sends that case to the QYS adapter.
        if (request != null && request.channel != null) {
            SdkLogger.log("channel:" + request.channel);
            switch (request.channel) {
                case "jiu_you_sdk":
                    if (!(this.adapter instanceof RewardVideoAd)) {
                        this.adapter = new RewardVideoAd(context, request, listener);
                    }
                    break;
                case "qys_sdk":
                default:
                    this.adapter = createAdapter();
            }
            this.adapter.load();
        } else {
            this.adapter = createAdapter();
            this.adapter.load();
        }
    }

    /**
     * 广告展示
     */
    public void show() {
        // Unlike the other loaders, no finishing-Activity check runs before showing.
        if (adapter == null) {
            return;
        }
        adapter.show();
    }

    private BaseRewardVideoAd createAdapter() {
        // Only a non-QYS or absent adapter is replaced; the new one captures the listener and
        // orientation current at that moment.
        if (!(this.adapter instanceof QysRewardVideoAdapter)) {
            String appKey = AdValidator.getAppKey(placementId);
            AdRequest request = new AdRequest();
            request.placementId = placementId;
            request.appKey = appKey;
            this.adapter = new QysRewardVideoAdapter(context, request, this.listener, this.posId, this.orientation);
        }
        return this.adapter;
    }

    private void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }

}
