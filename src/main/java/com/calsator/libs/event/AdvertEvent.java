/*
 * Immutable event posted from the landing page; both fields are set once in the constructor and
 * only read afterwards.
 */
package com.calsator.libs.event;

/**
 * 落地页广告事件，type 4 为落地页内开始下载，data为下载地址
 */
public class AdvertEvent {
    private final int type;
    private final String data;

    public AdvertEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
