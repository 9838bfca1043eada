/*
 * Performs HTTP GET requests against the ad server on a cached thread pool and posts the outcome
 * to the main thread. request and requestConfig build /ad/get and /sdk/config URLs and pass a
 * callback. report passes no callback, so the response is read and then dropped. call opens the
 * connection with the shared timeout and reads the body from the input or error stream. It treats
 * only HTTP 200 with a JSON code of 0 as success; other answers, and connect, timeout or parse
 * failures, become onError with a local negative code.
 */
package com.calsator.libs.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calsator.libs.QYSdk;
import com.calsator.libs.utils.SdkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与广告服务器（QYSdk.serverUrl）的通信：在后台线程请求，结果回到主线程
 */
public class AdRequestManager {
    /** 连接与读取超时（毫秒），超时回调错误码-103 */
    public static int timeoutMillis = 5000;

    /**
     * Single shared instance. Its cached pool creates threads as needed and reuses idle ones, so
     * several reports can run at the same time.
     */
    private static final AdRequestManager INSTANCE = new AdRequestManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * 请求广告位id的广告
     */
    public void request(String id, String key, int width, int height, RequestCallback cb) {
        // A null key is sent as an empty appKey parameter. appendQueryParameter encodes each
        // value.
        call(Uri.parse(QYSdk.serverUrl + "/ad/get").buildUpon()
                .appendQueryParameter("slotId", id)
                .appendQueryParameter("appKey", key == null ? "" : key)
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build().toString(), cb);
    }

    /**
     * 拉取应用的SDK配置（各广告类型的渠道与appKey）
     */
    public void requestConfig(String appId, RequestCallback cb) {
        call(Uri.parse(QYSdk.serverUrl + "/sdk/config").buildUpon()
                .appendQueryParameter("appId", appId).build().toString(), cb);
    }

    /**
     * 上报：发出即可，不关心结果
     */
    public void report(String url) {
        call(url, null);
    }

    private void call(final String url, final RequestCallback cb) {
        executor.execute(() -> {
            // Stays -1 when the failure happens before a response code arrives, which is the
            // status documented for onError.
            int status = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutMillis);
                conn.setReadTimeout(timeoutMillis);
                status = conn.getResponseCode();
                // A status of 400 or above reads the error stream, so the server's JSON error body
                // still reaches the callback.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = read(in);
                conn.disconnect();
                // Reports end here, after the body has been fully read.
                if (cb == null) return;
                JSONObject answer = new JSONObject(body);
                // A JSON body without a code field yields -102, so a 200 answer that lacks code is
                // treated as an error.
                int code = answer.optInt("code", -102);
                if (status == 200 && code == 0) {
                    success(cb, body);
                } else {
                    error(cb, status, code, answer.optString("msg"));
                }
            } catch (SocketTimeoutException e) {
                error(cb, status, -103, "请求超时");
            } catch (JSONException e) {
                error(cb, status, -102, "服务器答复无法解析");
            } catch (IOException e) {
                SdkLogger.log("request failed: " + url + " " + e);
                error(cb, status, -101, "网络错误: " + e.getMessage());
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops at the end of the stream, and the body is decoded as UTF-8 only after all
        // bytes are buffered.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private static void success(final RequestCallback cb, final String body) {
        // Posting to the main looper is what makes the callback run on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(0, body));
    }

    private static void error(final RequestCallback cb, final int status, final int code, final String msg) {
        // A null callback means the call was a report, so its failures are dropped here. Only
        // IOException has already been logged.
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(() -> cb.onError(status, code, msg));
    }
}
