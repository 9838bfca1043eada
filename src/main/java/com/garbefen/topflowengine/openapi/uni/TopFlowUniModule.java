/*
 * Exposes TopFlowSDK ad calls to a uni-app page as JS methods that run on the UI thread. Each
 * method passes the page's context and its arguments to the TopFlowSDK singleton. It then turns
 * every listener event into a JSON string with an action and a value, which it hands to the page's
 * callback. Events that end an ad, such as close or error, use invoke, which lets uni-app release
 * the callback after one call. Intermediate events such as show, click, skip and reward use
 * invokeAndKeepAlive, so the same callback can fire again. A failure while starting an ad reaches
 * the page as an onError action, except in init, which only logs it.
 */
package com.garbefen.topflowengine.openapi.uni;

import android.app.Activity;
import android.util.Log;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.impl.OnInitListener;
import com.garbefen.topflowengine.impl.ad.IFullListener;
import com.garbefen.topflowengine.impl.ad.IInterstitialListener;
import com.garbefen.topflowengine.impl.ad.IRewardVideoListener;
import com.garbefen.topflowengine.openapi.TopFlowSDK;
import com.garbefen.topflowengine.openapi.life.LifeInterstitial;
import com.garbefen.topflowengine.openapi.view.UniFrameLayout;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.json.JSONObject;

/**
 * Des:Uniapp 模块注册
 */
public class TopFlowUniModule extends UniModule {

    private static final String TAG = "TopFlowUniModule";

    /**
     * 全屏广告
     * @param frameLayout
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void full(UniFrameLayout frameLayout, final UniJSCallback callback) {
        Log.i(TAG, "----full-----");
        // Shows a full-screen ad inside the host FrameLayout of the given UniFrameLayout
        // component, and reports every event through the one callback with actions prefixed by
        // full.
        try {
            // A context that is not an Activity, or a null frameLayout, throws here; the catch
            // below hands it to the page as full:onError.
            TopFlowSDK.getInstance().full((Activity) mUniSDKInstance.getContext(), frameLayout.getHostView(), new IFullListener() {
                @Override
                public void onClick() {
                    callback.invokeAndKeepAlive(jsonCallBack("full:onClick"));
                    Log.i(TAG, "----onClick-----");
                }

                @Override
                public void onClose() {
                    // Once onClose or onError uses invoke, the callback may be released, so no
                    // later event from this ad can reach the page.
                    callback.invoke(jsonCallBack("full:onClose"));
                    Log.i(TAG, "----onClose-----");
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    callback.invoke(jsonCallBack("full:onError", errorMessage.toString()));
                    Log.i(TAG, "----onError-----：" + errorMessage.toString());
                }

                @Override
                public void onShow() {

                    // Show, click, skip and both timer events keep the callback alive, so the page
                    // keeps getting events after them.
                    callback.invokeAndKeepAlive(jsonCallBack("full:onShow"));
                    Log.i(TAG, "----onShow-----");
                }

                @Override
                public void onSkip() {
                    callback.invokeAndKeepAlive(jsonCallBack("full:onSkip"));
                    Log.i(TAG, "----onSkip-----");
                }
                @Override
                public void onTimeOver() {
                    // onTimeOver and onTimeout are separate SDK events, and each is sent under its
                    // own action name, full:onTimeOver or full:onTimeout.
                    callback.invokeAndKeepAlive(jsonCallBack("full:onTimeOver"));
                    Log.i(TAG, "----onTimeOver-----");

                }

                @Override
                public void onTimeout() {
                    callback.invokeAndKeepAlive(jsonCallBack("full:onTimeout"));
                    Log.i(TAG, "----onTimeout-----");
                }

            });
        } catch (Exception e) {
            Log.e(TAG, "----full Exception-----:" + e.toString());
            callback.invoke(jsonCallBack("full:onError", e.toString()));
        }
    }

    /**
     * 初始化
     * @param appid
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void init(String appid, final UniJSCallback callback) {
        Log.i(TAG, "----init-----");
        // Unlike the ad methods, init passes the context without an Activity cast. It answers once
        // with the bare actions onFailInit or onSuccessInit, which carry no init: prefix, so the
        // page must match these exact names.
        try {
            TopFlowSDK.getInstance().init(mUniSDKInstance.getContext(), appid, new OnInitListener() {
                @Override
                public void onFail(ErrorMessage errorState) {
                    callback.invoke(jsonCallBack("onFailInit", errorState.toString()));
                    Log.i(TAG, "----init onFail-----:" + errorState.toString());
                }

                @Override
                public void onSuccess() {

                    callback.invoke(jsonCallBack("onSuccessInit"));
                    Log.i(TAG, "----init onSuccess-----");
                }

            });
        } catch (Exception e) {
            // A thrown exception is only logged and the page is never called back.
            Log.e(TAG, "----init Exception-----:" + e.toString());
        }
    }

    /**
     * 插屏
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void interstitial(final UniJSCallback callback) {
        Log.i(TAG, "----interstitial-----");
        // The context is cast to Activity as in full, so a non-Activity context lands in the catch
        // and reaches the page as interstitial:onError.
        try {
            TopFlowSDK.getInstance().interstitial((Activity) mUniSDKInstance.getContext(), new IInterstitialListener() {
                @Override
                public void onClick() {
                    Log.i(TAG, "----interstitial:onClick-----");
                    callback.invokeAndKeepAlive(jsonCallBack("interstitial:onClick"));

                }

                @Override
                public void onClose() {

                    Log.i(TAG, "----interstitial:onClose-----");
                    callback.invoke(jsonCallBack("interstitial:onClose"));
                }

                @Override
                public void onError(ErrorMessage errorMessage) {

                    Log.i(TAG, "----interstitial:onError-----:" + errorMessage);
                    callback.invoke(jsonCallBack("interstitial:onError", errorMessage.toString()));
                }

                @Override
                public void onShow(LifeInterstitial life) {

                    // The LifeInterstitial passed to onShow is neither stored nor destroyed here;
                    // the page learns only that the ad was shown.
                    Log.i(TAG, "----interstitial:onShow-----");
                    callback.invokeAndKeepAlive(jsonCallBack("interstitial:onShow"));
                }

            });
        } catch (Exception e) {
            Log.e(TAG, "----interstitial Exception-----:" + e.toString());
            callback.invoke(jsonCallBack("interstitial:onError", e.toString()));
        }
    }

    /**
     * 激励视频
     * @param rewardAdScene
     * @param rewardAmount
     * @param userId
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void rewardVideo(String rewardAdScene, int rewardAmount, String userId, final UniJSCallback callback) {
        Log.i(TAG, "----rewardVideo-----");
        // The scene, the reward amount and the user id are passed to the SDK just as the page sent
        // them.
        try {
            TopFlowSDK.getInstance().rewardVideo((Activity) mUniSDKInstance.getContext(), rewardAdScene, rewardAmount, userId, new IRewardVideoListener() {
                @Override
                public void onClick() {

                    callback.invokeAndKeepAlive(jsonCallBack("rewardVideo:onClick"));
                    Log.i(TAG, "----onClick-----");
                }

                @Override
                public void onClose() {

                    callback.invoke(jsonCallBack("rewardVideo:onClose"));
                    Log.i(TAG, "----onClose-----");
                }

                @Override
                public void onError(ErrorMessage errorMessage) {

                    callback.invoke(jsonCallBack("rewardVideo:onError", errorMessage.toString()));
                    Log.i(TAG, "----onError-----:" + errorMessage);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, String rewardItem) {

                    // The verify flag is folded into the action name, for example
                    // rewardVideo:onRewardVerify:true, while the value stays empty and rewardItem
                    // is not sent to the page.
                    callback.invokeAndKeepAlive(jsonCallBack("rewardVideo:onRewardVerify:" + rewardVerify));
                    Log.i(TAG, "----onRewardVerify-----:" + rewardVerify);
                }

                @Override
                public void onShow() {

                    callback.invokeAndKeepAlive(jsonCallBack("rewardVideo:onShow"));
                    Log.i(TAG, "----onShow-----");

                }

            });
        } catch (Exception e) {
            Log.e(TAG, "----rewardVideo Exception-----:" + e.toString());
            callback.invoke(jsonCallBack("rewardVideo:onError", e.toString()));

        }
    }


    /**
     * Uses an empty value. For example, jsonCallBack("full:onShow") yields an object whose action
     * is full:onShow and whose value is "".
     */
    private String jsonCallBack(String action) {
        return jsonCallBack(action, "");
    }

    private String jsonCallBack(String action, String value) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("action", action);
            // In org.json, putting a null value removes the key, so a null value gives an object
            // with only action.
            ret.put("value", value);
            return ret.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only if building the JSON threw; the page then receives an empty string
        // instead of an object.
        return "";
    }
}
