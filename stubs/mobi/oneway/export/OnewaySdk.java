/*
 * Stand-in for the OneWay ad SDK (mobi.oneway.export), which no registry here serves: the SDK
 * entry point. configure keeps the publish id; ads load only after it.
 */
package mobi.oneway.export;

import android.content.Context;

public final class OnewaySdk {

    private static String publishId;

    public static void configure(Context context, String publishId) {
        OnewaySdk.publishId = publishId;
    }

    public static boolean isConfigured() {
        return publishId != null && !publishId.isEmpty();
    }
}
