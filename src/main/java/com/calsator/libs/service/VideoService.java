/*
 * Starts the download of an ad's file through the system DownloadManager, using the top activity's
 * application context. startDownload gives up quietly when the bean, its fileUrl or the top
 * activity is missing, and also when building or enqueuing the request throws. The tracker event
 * is sent only after a successful enqueue.
 */
package com.calsator.libs.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.report.VideoReporter;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.StringUtils;

/**
 * 下载类广告的安装包下载，交给系统 DownloadManager
 */
public class VideoService {
    private static final String TAG = "VideoService";

    /**
     * 把 bean.fileUrl 加入系统下载队列（存到应用外部文件目录的 Download 下，完成时通知）。
     * 入队成功后经 tracker 上报下载地址（reportAdvertEvent，与落地页内下载的 AdvertEvent 4 同一事件）；tracker 可为 null。
     */
    public static void startDownload(VideoBean bean, VideoReporter tracker) {
        Activity activity = QYSdk.getTopActivity();
        if (bean == null || StringUtils.isEmpty(bean.fileUrl) || activity == null) {
            AdLogger.log(TAG, "download skipped");
            return;
        }
        Context context = activity.getApplicationContext();
        try {
            // The file name comes from the URL; for example, a path ending in game.apk gives
            // game.apk. It also names the saved file and serves as the title when appName is
            // blank.
            String name = URLUtil.guessFileName(bean.fileUrl, null, null);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.fileUrl));
            request.setTitle(StringUtils.isEmpty(bean.appName) ? name : bean.appName);
            request.setDescription(bean.description);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
            // Only names ending in .apk get the package-archive MIME type, which marks the
            // download as an installable package.
            if (name.endsWith(".apk")) {
                request.setMimeType("application/vnd.android.package-archive");
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = manager.enqueue(request);
            AdLogger.log(TAG, "download " + id + ":" + bean.fileUrl);
        } catch (Exception e) {
            AdLogger.log(TAG, "download failed:" + e);
            return;
        }
        // WebAdActivity passes null here and posts its own AdvertEvent 4 with the URL, so that
        // download is not reported twice.
        if (tracker != null) {
            tracker.reportAdvertEvent(bean.fileUrl);
        }
    }
}
