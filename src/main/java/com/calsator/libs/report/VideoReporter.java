/*
 * Sends tracking events for rewarded videos through AdReporter.sendEvent, always with ad type 5.
 * Events that have a bean go through send, which attaches the playback fields as query parameters
 * for the server fallback. Status events without a bean always go to the server. One instance
 * remembers the last reported quartile and never resets it, so progress reporting belongs to a
 * single playback, and a new instance is needed to report quartiles again.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;

/**
 * 激励视频的事件上报：有广告下发的上报地址时发往这些地址，否则发往广告服务器的/report（带上播放数据）
 */
public class VideoReporter {
    /**
     * Sent as adType on every report from this class.
     */
    private static final int AD_TYPE = 5;
    /** 已上报的播放进度（25/50/75） */
    private int reportedQuartile;

    public void reportLoadSuccess(VideoBean bean) {
        send(bean, "load");
    }

    public void reportLoadError(String status) {
        AdReporter.sendEvent(null, AD_TYPE, "load_error", "status", status);
    }

    public void reportTimeOut(String status) {
        AdReporter.sendEvent(null, AD_TYPE, "timeout", "status", status);
    }

    public void reportTickFinished(String slot) {
        AdReporter.sendEvent(null, AD_TYPE, "tick_finished", "slot", slot);
    }

    public void reportShow(VideoBean bean) {
        send(bean, "show");
    }

    public void reportClick(VideoBean bean) {
        send(bean, "click");
    }

    public void reportMute(VideoBean bean) {
        send(bean, "mute");
    }

    public void reportUnmute(VideoBean bean) {
        send(bean, "unmute");
    }

    public void reportDeepLinkSuccess(VideoBean bean) {
        send(bean, "deeplink_success");
    }

    public void reportDeepLinkFail(VideoBean bean) {
        send(bean, "deeplink_fail");
    }

    public void reportOpenLandingPage(VideoBean bean) {
        send(bean, "landing_page");
    }

    public void reportStart(VideoBean bean) {
        send(bean, "start");
    }

    public void reportPlayBegin(VideoBean bean) {
        send(bean, "play_begin");
    }

    public void reportReplay(VideoBean bean) {
        send(bean, "replay");
    }

    public void reportComplete(VideoBean bean) {
        send(bean, "complete");
    }

    /**
     * 每个越过的四分位（25/50/75）只上报一次
     */
    public void reportProgress(VideoBean bean, int percentage) {
        // Catches up across skipped quartiles. With nothing reported yet and percentage 60, the
        // loop sends progress_25 and progress_50, then stops because 75 > 60. A later call with 80
        // sends only progress_75. Nothing beyond 75 is ever sent.
        while (reportedQuartile < 75 && reportedQuartile + 25 <= percentage) {
            reportedQuartile += 25;
            send(bean, "progress_" + reportedQuartile);
        }
    }

    public void reportError(VideoBean bean) {
        send(bean, "error");
    }

    public void reportPause(VideoBean bean) {
        send(bean, "pause");
    }

    public void reportClose(VideoBean bean) {
        send(bean, "close");
    }

    /**
     * 宿主经AdvertEvent转来的事件数据
     */
    public void reportAdvertEvent(String data) {
        AdReporter.sendEvent(null, AD_TYPE, "advert", "data", data);
    }

    private void send(VideoBean bean, String event) {
        // bean must not be null here. end_time is passed as-is, so sendEvent leaves it out when it
        // is null; the other values are converted to strings and are always present. When the
        // bean's trackers hold a list for the event, none of these fields are sent.
        AdReporter.sendEvent(bean.trackers, AD_TYPE, event,
                "begin_time", String.valueOf(bean.my_video_begin_time),
                "end_time", bean.my_video_end_time,
                "play_first", String.valueOf(bean.my_video_play_first),
                "play_last", String.valueOf(bean.my_video_play_last),
                "video_type", String.valueOf(bean.my_video_type));
    }
}
