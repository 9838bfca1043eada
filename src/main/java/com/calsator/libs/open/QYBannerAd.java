package com.calsator.libs.open;

import android.content.Context;
import android.view.ViewGroup;

import com.calsator.libs.loader.BannerLoader;

public class QYBannerAd {
    private Context context;
    private QYBannerListener listener;
    private BannerLoader mInstance;

    public QYBannerAd(Context context, String id, QYBannerListener listener) {
        this(context, id, listener, false, null);
    }

    public QYBannerAd(Context context, String id, QYBannerListener listener, boolean isExpressAd) {
        this(context, id, listener, isExpressAd, null);
    }

    public QYBannerAd(Context context, String id, QYBannerListener listener, boolean isExpressAd, AdParameter adParameter) {
        this(context, id, listener, isExpressAd, adParameter, "");
    }

    private QYBannerAd(Context context, String id, QYBannerListener listener, boolean isExpressAd, AdParameter adParameter, String adType) {
        this.context = context;
        this.listener = listener;
        mInstance = new BannerLoader(context, id, isExpressAd, adParameter, adType);
    }

    public void loadAd(final ViewGroup viewGroup) {
        mInstance.load(viewGroup, listener);
    }

    public void showAd() {
        if (mInstance != null) {
            mInstance.show();
        }
    }

    public void onDestroy() {
        if (mInstance != null) {
            mInstance.release();
        }
    }
}
