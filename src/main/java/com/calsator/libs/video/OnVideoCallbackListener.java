package com.calsator.libs.video;

/**
 * QYVideoView 播放回调，均在主线程
 */
public interface OnVideoCallbackListener {

    /**
     * 视频准备完成，即将开始播放
     */
    void onVideoloadSuccess();

    /**
     * 开始播放（首次播放和暂停后继续播放）
     */
    void onStart();

    /**
     * 播放完成
     */
    void onCompletion();

    /**
     * 每 200 毫秒一次的播放进度
     *
     * @param percent  已播放百分比 0-100
     * @param position 已播放秒数
     * @param total    总时长秒数
     */
    void onProgress(int percent, int position, int total);

    void onError(String msg);

    void onPause();

    /**
     * 视频区域被点击
     */
    void onClick();

    void onVideoSize(int width, int height);
}
