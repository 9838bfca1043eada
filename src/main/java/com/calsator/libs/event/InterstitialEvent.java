package com.calsator.libs.event;

/**
 * 插屏事件 4点击 5关闭 6展示
 */
public class InterstitialEvent extends TypeEvent {
}
