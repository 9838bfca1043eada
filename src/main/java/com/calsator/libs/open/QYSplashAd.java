package com.calsator.libs.open;

import android.app.Activity;
import android.view.ViewGroup;

import com.calsator.libs.loader.SplashLoader;

/**
 * *  封装广告处理逻辑的代理类
 */

public class QYSplashAd {

    private SplashLoader mInstance;
    private QYSplashListener listener;

    public QYSplashAd(Activity activity, final ViewGroup container, String id, QYSplashListener listener) {
        this(activity, container, id, listener, "");
    }

    private QYSplashAd(Activity activity, final ViewGroup container, String id, QYSplashListener listener, String adType) {
        mInstance = new SplashLoader(activity, id, adType);
        mInstance.load(container, listener);
    }

    public void onPause() {
        mInstance.pause();
    }

    public void onResume() {
        mInstance.resume();
    }

    public void onDestroy() {
        mInstance.destroy();
    }
}
