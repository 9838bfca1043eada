/*
 * Wraps an error code and message from a server or network failure into an AdError.
 */
package com.calsator.libs.utils;

import com.calsator.libs.error.AdError;

public class ErrorUtils {

    /**
     * 服务端或网络返回的错误码与说明
     */
    public static AdError toAdError(int errorCode, String message) {
        return new AdError(errorCode, message);
    }
}
