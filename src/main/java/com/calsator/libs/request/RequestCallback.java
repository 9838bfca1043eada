package com.calsator.libs.request;

/**
 * 广告服务器请求结果，在主线程回调
 */
public interface RequestCallback {
    /**
     * @param code 服务器答复的code（0）
     * @param json 服务器答复全文
     */
    void onSuccess(int code, String json);

    /**
     * @param status    HTTP状态码，未收到答复时为-1
     * @param errorCode 服务器答复的错误码；-101 网络错误，-102 答复无法解析，-103 超时
     * @param msg       错误说明
     */
    void onError(int status, int errorCode, String msg);
}
