package com.garbefen.topflowengine.impl;

/**
 * 网络请求回调（在主线程回调）
 */
public interface OnHttpListener {

    /** HTTP 2xx 时的应答内容 */
    void success(String json);

    /**
     * 请求失败
     *
     * @param code HTTP 状态码，连接失败时为 -1
     * @param msg  服务端的 msg 或异常说明
     */
    void fail(int code, String msg);
}
