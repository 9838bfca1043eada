/*
 * Holds the application, tracks the most recently resumed Activity and fetches the SDK
 * configuration from the ad server. init registers the lifecycle tracker once per Application,
 * clears any earlier configuration and requests a new one. getConfig stays null until that request
 * succeeds with a JSON body holding a "data" object. All state is static and shared across the
 * process.
 */
package com.calsator.libs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.utils.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * SDK入口：保存应用Context、跟踪栈顶Activity、从广告服务器拉取SDK配置
 */
public class QYSdk {
    /** 九游（NGA）SDK是否已初始化，各NGA广告共用 */
    public static boolean sInitNga;
    /** 广告服务器地址，宿主可修改 */
    public static String serverUrl = "http://localhost:8089";

    private static Application sApplication;
    private static WeakReference<Activity> sTopActivity;
    private static JSONObject sConfig;

    public static void init(Context context, String appId) {
        Application app = (Application) context.getApplicationContext();
        // Registers the tracker only when the application changes, so repeated init calls add no
        // duplicate callbacks.
        if (app != sApplication) {
            app.registerActivityLifecycleCallbacks(new TopActivityTracker());
            sApplication = app;
        }
        // Cleared before each fetch so getConfig never returns a configuration from an earlier
        // init while a new one is pending.
        sConfig = null;
        AdRequestManager.getInstance().requestConfig(appId, new RequestCallback() {
            @Override
            public void onSuccess(int code, String json) {
                try {
                    // Only the "data" object is kept. A body that is not JSON or lacks "data" is
                    // logged and leaves the config null.
                    sConfig = new JSONObject(json).getJSONObject("data");
                } catch (JSONException e) {
                    SdkLogger.log("bad sdk config: " + e.getMessage());
                }
            }

            @Override
            public void onError(int status, int errorCode, String msg) {
                // A failed request is only logged; the config stays null and nothing here retries.
                SdkLogger.log("sdk config failed: " + errorCode + " " + msg);
            }
        });
    }

    /** init是否已调用 */
    public static boolean isStarted() {
        return sApplication != null;
    }

    /**
     * SDK配置：appKey，以及adTypes里各广告类型（1开屏 2横幅 3插屏 4原生 5激励视频）的channel/appId/posId；
     * 尚未拉取到时为null
     */
    public static JSONObject getConfig() {
        return sConfig;
    }

    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }

    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // A weak reference lets the resumed Activity be collected after it is gone.
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed Activity is still the tracked one, so destroying an
            // older Activity keeps the newer top.
            if (getTopActivity() == activity) sTopActivity = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
