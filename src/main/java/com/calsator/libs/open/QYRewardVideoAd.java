package com.calsator.libs.open;

import android.content.Context;

import com.calsator.libs.loader.RewardVideoLoader;
import com.calsator.libs.utils.ScreenOrientation;

public class QYRewardVideoAd {
    private Context context;
    private String id;
    private QYRewardVideoListener listener;
    private RewardVideoLoader mInstance;

    public QYRewardVideoAd(Context context, String id, QYRewardVideoListener listener) {
        this(context, id, listener, "");
    }

    private QYRewardVideoAd(Context context, String id, QYRewardVideoListener listener, String adType) {
        this(context, id, listener, adType, ScreenOrientation.UNDEFINED);
    }

    public QYRewardVideoAd(Context context, String id, QYRewardVideoListener listener, ScreenOrientation orientation) {
        this(context, id, listener, "", orientation);
    }

    private QYRewardVideoAd(Context context, String id, QYRewardVideoListener listener, String adType, ScreenOrientation orientation) {
        this.context = context;
        this.id = id;
        this.listener = listener;
        mInstance = new RewardVideoLoader(this.context, this.id, adType, orientation);
    }

    public void loadAd() {
        mInstance.load(listener);
    }

    public void showAd() {
        mInstance.show();
    }
}
