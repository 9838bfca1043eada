/*
 * Mutable type code and message shared by event subclasses; a fresh event has type 0 and a null
 * message until set.
 */
package com.calsator.libs.event;

/**
 * 带类型与说明的事件；EventBus 按具体类分发，各类事件各有子类
 */
public abstract class TypeEvent {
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
