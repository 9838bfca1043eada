package com.calsator.libs.open;

import android.content.Context;
import android.view.ViewGroup;

import com.calsator.libs.loader.NativeLoader;

public class QYNativeAd {
    private Context context;
    private QYNativeListener listener;
    private NativeLoader mInstance;

    public QYNativeAd(Context context, String id, QYNativeListener listener) {
        this(context, id, listener, null);
    }

    public QYNativeAd(Context context, String id, QYNativeListener listener, AdParameter adParameter) {
        this(context, id, listener, adParameter, "");
    }

    private QYNativeAd(Context context, String id, QYNativeListener listener, AdParameter adParameter, String adType) {
        this.context = context;
        this.listener = listener;
        mInstance = new NativeLoader(context, id, adParameter, adType);
    }

    public void loadAd(ViewGroup viewGroup) {
        mInstance.load(viewGroup, listener);
    }

    public void showAd() {
        if (mInstance != null) {
            mInstance.show();
        }
    }

    public void onDestroy() {
        mInstance.destroy();
    }

    public void onPause() {
        if (mInstance != null) {
            mInstance.pause();
        }
    }

    public void onResume() {
        if (mInstance != null) {
            mInstance.resume();
        }
    }
}
