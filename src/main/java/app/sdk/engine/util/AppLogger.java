/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package app.sdk.engine.util;

import android.util.Log;

/**
 * 引擎日志
 */
public class AppLogger {

    private static final String TAG = "TopFlowEngine";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
