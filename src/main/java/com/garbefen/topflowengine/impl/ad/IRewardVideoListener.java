/*
 * Reward video callbacks. In EngineTest onRewardVerify arrives after show or click and before
 * onClose, with an item built from the scene and amount, such as coin:10.
 */
package com.garbefen.topflowengine.impl.ad;

import com.garbefen.topflowengine.entity.ErrorMessage;

/**
 * 激励视频广告回调
 */
public interface IRewardVideoListener {

    void onShow();

    void onClick();

    void onClose();

    /**
     * 奖励发放
     *
     * @param rewardItem 奖励名称与数量，如 "coin:10"
     */
    void onRewardVerify(boolean rewardVerify, String rewardItem);

    void onError(ErrorMessage errorMessage);
}
