package com.calsator.libs.event;

/**
 * 激励视频状态 4点击 5关闭 6播放完成 7就绪 8奖励
 */
public class VideoStateEvent {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
