/*
 * Pairs an error code with a message. of(code) looks up the message in a fixed table of SDK codes
 * and falls back to a generic unknown-error text for any other code, so of() never yields a null
 * message.
 */
package com.calsator.libs.error;

import android.util.SparseArray;

/**
 * SDK错误：错误码及其说明
 */
public class AdError {
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(10001, "广告位id为空");
        MESSAGES.put(10002, "视频广告播放失败");
        MESSAGES.put(10003, "SDK未初始化，请先调用QYSdk.init");
        MESSAGES.put(10010, "广告无填充");
        MESSAGES.put(10015, "广告未就绪，无法展示");
        MESSAGES.put(10019, "当前页面已关闭，无法展示广告");
        MESSAGES.put(10020, "广告SDK初始化失败");
    }

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError of(int code) {
        return new AdError(code, MESSAGES.get(code, "未知错误"));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
