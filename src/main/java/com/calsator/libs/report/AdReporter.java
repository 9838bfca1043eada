/*
 * Sends tracking events for image-style ads. Each public report method goes through send to the
 * static sendEvent, which VideoReporter also calls. sendEvent prefers the URL list that the ad
 * bean carries under the event name. Only when that list is missing or empty does it build a
 * /report request on the ad server, carrying the event, the ad type and any non-null key-value
 * pairs. Every request is handed to AdRequestManager.report, so no caller waits for or sees a
 * result.
 */
package com.calsator.libs.report;

import android.net.Uri;

import com.calsator.libs.QYSdk;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.channel.AdRequest;
import com.calsator.libs.request.AdRequestManager;

import java.util.List;
import java.util.Map;

/**
 * 图片类广告的事件上报：有广告下发的上报地址时发往这些地址，否则发往广告服务器的/report
 */
public class AdReporter {
    /**
     * Fixed for each instance and sent as adType on every server-side report; DialogAdvertActivity
     * creates its reporter with 3.
     */
    private final int adType;

    /**
     * @param adType 1开屏 2横幅 3插屏 4原生
     */
    public AdReporter(int adType) {
        this.adType = adType;
    }

    public void reportLoadSuccess(FlashBean bean) {
        send(bean, "load");
    }

    public void reportLoadError(String status) {
        send(null, "load_error", "status", status);
    }

    public void reportTimeOut(String status) {
        send(null, "timeout", "status", status);
    }

    public void reportShow(FlashBean bean) {
        send(bean, "show");
    }

    public void reportClick(FlashBean bean) {
        send(bean, "click");
    }

    public void reportClose(FlashBean bean) {
        send(bean, "close");
    }

    /**
     * 其他渠道（九游）的事件：1 就绪 2 错误 3 点击 4 关闭 6 完成 13 展示 15 初始化失败
     */
    public void reportEvent(int event, AdRequest request) {
        // No bean is passed, so this event always goes to the ad server. A null request drops both
        // channel and posId, because sendEvent skips pairs whose value is null.
        send(null, "channel_" + event, "channel", request == null ? null : request.channel,
                "posId", request == null ? null : request.posId);
    }

    private void send(FlashBean bean, String event, String... params) {
        sendEvent(bean == null ? null : bean.trackers, adType, event, params);
    }

    /**
     * 发往trackers里该事件的地址；没有时发往 serverUrl/report?event=&adType=&（params成对的键值）
     */
    static void sendEvent(Map<String, List<String>> trackers, int adType, String event, String... params) {
        // trackers is keyed by event name, so reportShow looks up the list stored under "show".
        List<String> urls = trackers == null ? null : trackers.get(event);
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) AdRequestManager.getInstance().report(url);
            return;
        }
        Uri.Builder uri = Uri.parse(QYSdk.serverUrl + "/report").buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("adType", String.valueOf(adType));
        // params is read as key, value pairs. A trailing key without a value is ignored, and a
        // pair with a null value is skipped. For example, ("status", null) adds nothing, while
        // ("status", "404") adds status=404.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) uri.appendQueryParameter(params[i], params[i + 1]);
        }
        AdRequestManager.getInstance().report(uri.build().toString());
    }
}
