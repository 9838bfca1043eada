/*
 * Holds one reward-video ad parsed from the ad server, plus playback state the player writes back
 * for reporting and landing-page macros. parseJson mirrors FlashBean.parseJson: absent strings
 * become null, numbers 0 and booleans false, and trackers come from FlashBean.parseTrackers. A
 * JSONException anywhere returns null for the whole reply. setCoordinateXY fills the down or up
 * pair from a touch event, and getAiScanAdModel hands this object to the landing page.
 */
package com.calsator.libs.bean;

import android.view.MotionEvent;

import com.calsator.libs.report.VideoReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 激励视频广告
 */
public class VideoBean implements Serializable {
    public String title;
    public String description;
    public String appName;
    public String buttonText;
    public String image;// 封面
    public String icon;
    public String videoUrl;
    public String videoDuration;// 时长（秒）
    public String landingPageUrl;
    public String deepLink;
    public String fileUrl;// 下载类广告的安装包
    public boolean isDownLoadType;
    /** 结束页：1 图片，2 网页地址或html */
    public int videoEndShowType;
    public String videoEndShowValue;
    /** 事件名（show、click、start、complete...） -> 上报地址 */
    public HashMap<String, List<String>> trackers;

    // 播放页写入，上报与落地页宏使用
    public int view_width;
    public int view_height;
    public int down_x, down_y, up_x, up_y;
    public int my_video_begin_time;
    public String my_video_end_time;
    public int my_video_play_first;
    public int my_video_play_last;
    public int my_video_type;

    /**
     * 记录按下（down为true）或抬起时的坐标
     */
    public void setCoordinateXY(MotionEvent event, boolean down) {
        // Coordinates are truncated to whole pixels relative to the touched view; for example, an
        // x of 120.7 is stored as 120. The other pair is left untouched, so a down followed by an
        // up describes one tap.
        if (down) {
            down_x = (int) event.getX();
            down_y = (int) event.getY();
        } else {
            up_x = (int) event.getX();
            up_y = (int) event.getY();
        }
    }

    /**
     * 解析广告服务器的答复 {"code":0,"data":[...]}；无法解析时为null
     */
    public static List<VideoBean> parseJson(String json) {
        try {
            // A reply without a "data" array throws here and returns null; an empty array returns
            // an empty list.
            JSONArray data = new JSONObject(json).getJSONArray("data");
            List<VideoBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                VideoBean bean = new VideoBean();
                bean.title = o.optString("title", null);
                bean.description = o.optString("description", null);
                bean.appName = o.optString("appName", null);
                bean.buttonText = o.optString("buttonText", null);
                bean.image = o.optString("image", null);
                bean.icon = o.optString("icon", null);
                bean.videoUrl = o.optString("videoUrl", null);
                bean.videoDuration = o.optString("videoDuration", null);
                bean.landingPageUrl = o.optString("landingPageUrl", null);
                bean.deepLink = o.optString("deepLink", null);
                bean.fileUrl = o.optString("fileUrl", null);
                bean.isDownLoadType = o.optBoolean("isDownLoadType");
                bean.videoEndShowType = o.optInt("videoEndShowType");
                bean.videoEndShowValue = o.optString("videoEndShowValue", null);
                bean.trackers = FlashBean.parseTrackers(o.optJSONObject("trackers"));
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 交给落地页（WebAdActivity 的 "bean"）的广告数据，落地页内下载时用作下载信息。
     * 上报留在播放页的 reporter：落地页发 AdvertEvent，由它上报，故 reporter 不随之传递
     */
    public VideoBean getAiScanAdModel(VideoReporter reporter) {
        // Returns the same object rather than a copy.
        return this;
    }
}
