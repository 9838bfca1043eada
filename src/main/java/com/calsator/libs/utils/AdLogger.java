/*
 * Writes tagged messages to the Android debug log.
 */
package com.calsator.libs.utils;

import android.util.Log;

public class AdLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
