/*
 * Rewarded-video orientation values, with a lookup that maps an out-of-range ordinal such as -1 or
 * 3 to UNDEFINED.
 */
package com.calsator.libs.utils;

/**
 * 激励视频横竖屏；以ordinal经Intent传递，顺序不可变
 */
public enum ScreenOrientation {
    UNDEFINED, VERTICAL, HORIZONTAL;

    public static ScreenOrientation getOrientation(int ordinal) {
        if (ordinal < 0 || ordinal >= values().length) {
            return UNDEFINED;
        }
        return values()[ordinal];
    }
}
