/*
 * Holds one image or video creative for banner, interstitial, native and splash ads, and builds a
 * list of them from the ad server's JSON reply. parseJson walks the "data" array and copies each
 * field with opt getters, so absent keys become null, or 0 for creativeType. It hands each entry's
 * "trackers" to parseTrackers, which VideoBean also reuses. Any JSONException makes the whole
 * parse return null rather than a partial list.
 */
package com.calsator.libs.bean;

import com.calsator.libs.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 图片/视频类广告（横幅、插屏、原生、开屏）
 */
public class FlashBean implements Serializable {
    /** 8 = 视频素材，其余为图片素材 */
    public int creativeType;
    public String imgUrl;
    public String ldp;// 落地页
    public String deepLink;
    public String videoUrl;
    public String videoConverUrl;// 视频封面
    public String iconUrl;
    public String title;
    public String desc;
    public String buttonText;
    /** 事件名（load、show、click、close...） -> 上报地址 */
    public HashMap<String, List<String>> trackers;

    /** 图片素材地址，没有时用视频封面 */
    public String getImageUrl() {
        // Falls back only when StringUtils.isEmpty reports imgUrl empty, so a video creative
        // without an image still yields its cover; the result may be null when both are absent.
        return StringUtils.isEmpty(imgUrl) ? videoConverUrl : imgUrl;
    }

    /**
     * 解析广告服务器的答复 {"code":0,"data":[...]}；无法解析时为null
     */
    public static List<FlashBean> parseJson(String json) {
        try {
            // getJSONArray throws when "data" is absent or not an array, which lands in the catch
            // and returns null; an empty array gives an empty list instead.
            JSONArray data = new JSONObject(json).getJSONArray("data");
            List<FlashBean> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                FlashBean bean = new FlashBean();
                bean.creativeType = o.optInt("creativeType");
                bean.imgUrl = o.optString("imgUrl", null);
                bean.ldp = o.optString("ldp", null);
                bean.deepLink = o.optString("deepLink", null);
                bean.videoUrl = o.optString("videoUrl", null);
                bean.videoConverUrl = o.optString("videoConverUrl", null);
                bean.iconUrl = o.optString("iconUrl", null);
                bean.title = o.optString("title", null);
                bean.desc = o.optString("desc", null);
                bean.buttonText = o.optString("buttonText", null);
                bean.trackers = parseTrackers(o.optJSONObject("trackers"));
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    static HashMap<String, List<String>> parseTrackers(JSONObject o) {
        HashMap<String, List<String>> map = new HashMap<>();
        // A missing or non-object "trackers" gives an empty map rather than null, so callers can
        // look up events without a null check.
        if (o == null) return map;
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String event = it.next();
            JSONArray urls = o.optJSONArray(event);
            List<String> list = new ArrayList<>();
            // A non-array value for an event leaves an empty list; entries are read with
            // optString, so a number is stored as its text.
            for (int i = 0; urls != null && i < urls.length(); i++) list.add(urls.optString(i));
            map.put(event, list);
        }
        return map;
    }
}
