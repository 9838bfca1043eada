/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the native ad's listener.
 */
package cn.sirius.nga.properties;

import java.util.Map;

public interface NGANativeListener extends NGAdListener {
    void onAdStatusChanged(NGANativeAdData adData, int status, Map<String, String> extra);
}
