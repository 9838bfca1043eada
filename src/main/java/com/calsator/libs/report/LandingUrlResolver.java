/*
 * Fills the click macros in a landing-page URL with the touch coordinates and view size stored on
 * a VideoBean. The URL is returned unchanged when either argument is null.
 */
package com.calsator.libs.report;

import com.calsator.libs.bean.VideoBean;

/**
 * 落地页地址的点击宏替换（归因解析），数据来自播放页记录的点击坐标和视图尺寸：
 * <ul>
 * <li>__DOWN_X__ / __DOWN_Y__：按下坐标（像素）</li>
 * <li>__UP_X__ / __UP_Y__：抬起坐标（像素）</li>
 * <li>__WIDTH__ / __HEIGHT__：广告视图宽高（像素）</li>
 * </ul>
 * 没有宏的地址原样返回。
 */
public class LandingUrlResolver {

    public static String resolve(String url, VideoBean bean) {
        if (url == null || bean == null) {
            return url;
        }
        // Each replace swaps every occurrence, so a macro that appears twice in the URL is filled
        // both times.
        return url.replace("__DOWN_X__", String.valueOf(bean.down_x))
                .replace("__DOWN_Y__", String.valueOf(bean.down_y))
                .replace("__UP_X__", String.valueOf(bean.up_x))
                .replace("__UP_Y__", String.valueOf(bean.up_y))
                .replace("__WIDTH__", String.valueOf(bean.view_width))
                .replace("__HEIGHT__", String.valueOf(bean.view_height));
    }
}
