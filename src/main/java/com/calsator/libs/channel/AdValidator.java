/*
 * Checks a placement before a request and picks a channel from the config QYSdk holds as a
 * JSONObject. selectChannel reads adTypes.<adType> and builds an AdRequest only when that entry's
 * channel is one the caller supports. getAppKey reads the top-level appKey. Both return null when
 * no config is present.
 */
package com.calsator.libs.channel;

import com.calsator.libs.QYSdk;
import com.calsator.libs.error.AdError;
import com.calsator.libs.utils.StringUtils;

import org.json.JSONObject;

/**
 * 广告位校验与渠道选择（依据QYSdk拉取的SDK配置）
 */
public class AdValidator {

    /**
     * @return 广告位id为空（10001）或SDK未初始化（10003）时的错误，否则null
     */
    public static AdError validate(String placementId) {
        if (StringUtils.isEmpty(placementId)) return AdError.of(10001);
        // The empty-id check runs first, so an empty id with an uninitialised SDK reports 10001,
        // not 10003.
        if (!QYSdk.isStarted()) return AdError.of(10003);
        return null;
    }

    /**
     * 配置给该广告类型的渠道在channels之中时，返回该渠道的请求（channel、appId、posId、appKey），否则null
     *
     * @param adType 1开屏 2横幅 3插屏 4原生 5激励视频
     */
    public static AdRequest selectChannel(int adType, String[] channels) {
        JSONObject config = QYSdk.getConfig();
        JSONObject type = config == null ? null : config.optJSONObject("adTypes");
        type = type == null ? null : type.optJSONObject(String.valueOf(adType));
        if (type == null) return null;
        String channel = type.optString("channel");
        // Each element of channels is compared with equals, so the array and its elements must be
        // non-null; the first match wins.
        for (String c : channels) {
            if (c.equals(channel)) {
                AdRequest request = new AdRequest();
                request.channel = channel;
                request.appId = type.optString("appId", null);
                request.posId = type.optString("posId", null);
                request.appKey = config.optString("appKey", null);
                return request;
            }
        }
        return null;
    }

    /**
     * 配置中的应用appKey；配置未到时为null
     */
    public static String getAppKey(String placementId) {
        JSONObject config = QYSdk.getConfig();
        return config == null ? null : config.optString("appKey", null);
    }
}
