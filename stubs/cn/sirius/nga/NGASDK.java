/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga, the jiu_you_sdk channel): init checks its arguments
 * (an Activity and a non-empty appId) and answers at once; loadAd answers the properties' listener
 * on the main thread (onRequestAd, then onReadyAd with the format's controller, or onErrorAd).
 * There is no ad network behind it: each request is filled with the stand-in's one sample ad,
 * whose images are served from serverUrl + "/files/".
 */
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    /** Where the sample ad's images are served from (the local ad-server stand-in). */
    public static String serverUrl = "http://localhost:8089";

    private boolean initialized;

    NGASDK() {
    }

    public void init(Activity activity, Map<String, Object> params, InitCallback callback) {
        Object appId = params == null ? null : params.get("appId");
        if (activity == null) {
            callback.fail(new IllegalArgumentException("activity is null"));
        } else if (appId == null || appId.toString().trim().isEmpty()) {
            callback.fail(new IllegalArgumentException("appId is empty"));
        } else {
            initialized = true;
            callback.success();
        }
    }

    public void loadAd(NGAProperties properties) {
        properties.load(initialized);
    }
}
