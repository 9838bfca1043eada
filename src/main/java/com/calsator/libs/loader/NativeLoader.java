/*
 * Chooses and drives the native ad implementation for a placement. load validates the id, gets a
 * channel from AdValidator, and builds a NativeAd for "jiu_you_sdk" or a QysNativeAdapter
 * otherwise, including when no channel comes back. It then loads into the given container. An
 * adapter of the same type is reused across loads, and one of another type is destroyed before
 * being replaced. pause, resume and destroy relay page lifecycle events to the current adapter.
 * show is skipped before any load or when the Activity is finishing.
 */
package com.calsator.libs.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.calsator.libs.adapter.qys.QysNativeAdapter;
import com.calsator.libs.error.AdError;
import com.calsator.libs.ad.base.BaseNativeAd;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.nga.NativeAd;
import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.utils.SdkLogger;

/**
 * adapter生产者
 */
public class NativeLoader {
    private Context context;

    private String placementId;
    private ViewGroup container;
    private QYNativeListener listener;

    private BaseNativeAd adapter;
    private AdParameter adParameter;
    private String posId;

    private String[] channels = new String[]{"qys_sdk", "jiu_you_sdk"};

    public NativeLoader(Context context,
                        String placementId, AdParameter adParameter, String posId) {
        this.context = context;

        this.placementId = placementId;
        this.adParameter = adParameter;
        this.posId = posId;
    }

    /**
     * 广告下载
     */
    public void load(ViewGroup container, QYNativeListener listener) {
        // Stored before validation so that a validation failure is reported to this listener.
        this.container = container;
        this.listener = listener;

        AdError validate = AdValidator.validate(placementId);
        if (validate != null) {
            notifyError(validate.getCode(), validate.getMessage());
            return;
        }

        AdRequest request = AdValidator.selectChannel(4, this.channels);
        // A switch on a null String would throw NullPointerException, so a missing request or
        // channel goes to the else branch and the QYS adapter.
        if (request != null && request.channel != null) {
            SdkLogger.log("channel:" + request.channel);
            switch (request.channel) {
                case "jiu_you_sdk":
                    if (!(this.adapter instanceof NativeAd)) {
                        // Destroys the previous adapter before the reference to it is overwritten.
                        destroy();
                        this.adapter = new NativeAd(context, request, listener);
                    }
                    break;
                case "qys_sdk":
                default:
                    this.adapter = createAdapter();
            }
            this.adapter.loadAd(this.container);
        } else {
            this.adapter = createAdapter();
            this.adapter.loadAd(this.container);
        }
    }

    /**
     * 广告展示
     */
    public void show() {
        if (adapter == null) {
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        adapter.show();
    }

    /**
     * 生命周期-页面推出后台
     */
    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * 生命周期-页面返回前台
     */
    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    /**
     * 生命周期-页面销毁
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    private BaseNativeAd createAdapter() {
        // A matching QYS adapter is kept, so its listener stays the one from the load that created
        // it.
        if (!(this.adapter instanceof QysNativeAdapter)) {
            destroy();
            String appKey = AdValidator.getAppKey(placementId);
            AdRequest request = new AdRequest();
            request.placementId = placementId;
            request.appKey = appKey;
            // Express mode is always false here, whatever the adapter's own field default is;
            // adParameter and posId come from the constructor.
            this.adapter = new QysNativeAdapter(context, request, listener, false, adParameter, posId);
        }
        return this.adapter;
    }

    /**
     * activity状态
     *
     * @return true为不可用
     */
    private boolean isActivityFinishing() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                notifyError(10019, AdError.of(10019).getMessage());
                return true;
            }
        }
        return false;
    }

    private void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }

}
