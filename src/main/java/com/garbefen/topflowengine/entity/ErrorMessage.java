/*
 * An immutable pair of engine error code and message. The one-argument constructor fills the
 * message from messageOf, and toString renders both as a small JSON object.
 */
package com.garbefen.topflowengine.entity;

import org.json.JSONObject;

/**
 * 引擎上报的错误：错误码及说明
 */
public class ErrorMessage {

    public final int code;
    public final String msg;

    /** 使用错误码对应的默认说明 */
    public ErrorMessage(int code) {
        this(code, messageOf(code));
    }

    public ErrorMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** 错误码的默认说明 */
    public static String messageOf(int code) {
        // Any code not listed here, including 0 and negative values, maps to the unknown-error
        // text. TopFlowSDK appends detail after a colon to the 19001 and 19011 texts.
        switch (code) {
            case 12345:
                return "广告加载失败，重试次数已用完，请联系技术支持";
            case 18005:
                return "该广告平台不支持此广告类型";
            case 19001:
                return "获取配置信息失败";
            case 19006:
                return "配置中没有广告平台";
            case 19007:
                return "配置中没有广告平台参数";
            case 19008:
                return "广告平台与平台参数的数量不一致";
            case 19009:
                return "缺少广告平台的参数";
            case 19010:
                return "广告平台的appId为空";
            case 19011:
                return "配置信息无法解析";
            case 19012:
                return "广告平台的appKey为空";
            default:
                return "未知错误";
        }
    }

    /** 例如 {"code":19006,"msg":"配置中没有广告平台"} */
    @Override
    public String toString() {
        // JSONObject.quote escapes quotes and backslashes inside msg; code needs no quoting
        // because it is an int.
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }
}
