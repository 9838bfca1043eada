/*
 * Tries to open a deep link in another app and returns an inverted boolean that tells the caller
 * whether it must fall back.
 */
package com.calsator.libs.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * 用 ACTION_VIEW 打开 deepLink
     *
     * @return false 表示已打开；true 表示未打开（链接为空、没有应用能处理或启动失败），调用方继续走落地页/下载
     */
    public static boolean handleDeepLink(Activity activity, String deepLink) {
        if (activity == null || StringUtils.isEmpty(deepLink)) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // resolveActivity returns null when no installed app handles the link, so the launch
            // is skipped instead of throwing.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                AdLogger.log("AppUtils", "deepLink not handled:" + deepLink);
                return true;
            }
            activity.startActivity(intent);
            return false;
        } catch (Exception e) {
            AdLogger.log("AppUtils", "deepLink error:" + e);
            return true;
        }
    }
}
