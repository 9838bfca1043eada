package com.calsator.libs.event;

/**
 * 插屏事件 4点击 5关闭 6展示
 */
public class InterstitialEvent {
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
