/*
 * Writes messages to the Android debug log under one fixed tag.
 */
package com.calsator.libs.utils;

import android.util.Log;

public class SdkLogger {
    private static final String TAG = "QYSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
