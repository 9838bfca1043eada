package com.calsator.libs.event;

/**
 * 激励视频状态 4点击 5关闭 6播放完成 7就绪 8奖励
 */
public class VideoStateEvent extends TypeEvent {
}
