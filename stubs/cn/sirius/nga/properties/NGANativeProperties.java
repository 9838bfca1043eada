/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): a native request; the map carries
 * "appId", "posId" and "key_ad_count" (how many ads, default 1).
 */
package cn.sirius.nga.properties;

import android.app.Activity;

import java.util.Map;

public class NGANativeProperties extends NGAProperties {
    final int adCount;

    public NGANativeProperties(Activity activity, Map<String, Object> params) {
        super(activity, (String) params.get("appId"), (String) params.get("posId"), null);
        Object count = params.get("key_ad_count");
        this.adCount = count instanceof Integer ? (Integer) count : 1;
    }

    public void setListener(NGANativeListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController createController() {
        return new NGANativeController(this);
    }
}
