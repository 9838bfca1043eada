/*
 * A singleton entry point. init stores the device's Android ID in GlobalConfig, requests the app's
 * config, parses it and hands both the raw JSON and the parsed model to SdkInitializer; a failed
 * request becomes 19001 and a failed parse becomes 19011. Each ad method builds a fresh
 * RetryingAdLoader for the platform chosen by adPlatform, so it relies on init having filled
 * GlobalConfig.adOrder or platforms; until then the platform is -1. This class keeps no state
 * between ad calls.
 */
package com.garbefen.topflowengine.openapi;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.impl.OnHttpListener;
import com.garbefen.topflowengine.impl.OnInitListener;
import com.garbefen.topflowengine.impl.ad.IFullListener;
import com.garbefen.topflowengine.impl.ad.IInterstitialListener;
import com.garbefen.topflowengine.impl.ad.IRewardVideoListener;

import org.json.JSONException;

import java.util.List;

import app.config.api.AppConfigApi;
import app.sdk.core.RetryingAdLoader;
import app.sdk.core.SdkInitializer;
import app.sdk.engine.base.GlobalConfig;
import app.sdk.engine.model.InitConfigModel;
import app.sdk.engine.util.KeyValueStore;

/**
 * 聚合广告引擎的入口：初始化（向配置服务器请求聚合配置），以及在配置排在第一位的平台上加载广告
 */
public class TopFlowSDK {

    /** 每次广告调用的加载次数（含第一次） */
    public static final int RETRY_COUNT = 3;

    private static final TopFlowSDK INSTANCE = new TopFlowSDK();

    public static TopFlowSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 请求 appId 的聚合配置并初始化各平台；请求失败报 19001，应答无法解析报 19011，其余见 SdkInitializer
     */
    public void init(final Context context, final String appId, final OnInitListener listener) {
        // The store is initialized first because the steps that follow persist the appId and the
        // config JSON, which EngineTest reads back from SharedPreferences.
        KeyValueStore.getInstance().init(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID becomes an empty string, so deviceId is never null.
        GlobalConfig.deviceId = androidId == null ? "" : androidId;
        AppConfigApi.getInstance().requestAppConfig(appId, new OnHttpListener() {
            @Override
            public void success(String json) {
                InitConfigModel model;
                try {
                    // Parsing happens here so malformed JSON fails as 19011, with the parser's
                    // message appended, before SdkInitializer runs.
                    model = InitConfigModel.parse(json);
                } catch (JSONException e) {
                    listener.onFail(new ErrorMessage(19011, ErrorMessage.messageOf(19011) + ": " + e.getMessage()));
                    return;
                }
                SdkInitializer.getInstance().init(context, appId, json, model, false, listener);
            }

            @Override
            public void fail(int code, String msg) {
                // For example, an HTTP 404 with the message unknown appId yields 19001 with a
                // message ending in "404 unknown appId"; a connection failure shows -1 as the
                // code.
                listener.onFail(new ErrorMessage(19001, ErrorMessage.messageOf(19001) + ": " + code + " " + msg));
            }
        });
    }

    public void full(Activity activity, FrameLayout layout, IFullListener listener) {
        // A new loader on each call means retry budgets never carry over from one ad request to
        // the next.
        new RetryingAdLoader(adPlatform(), RETRY_COUNT).full(activity, layout, listener);
    }

    public void interstitial(Activity activity, IInterstitialListener listener) {
        new RetryingAdLoader(adPlatform(), RETRY_COUNT).interstitial(activity, listener);
    }

    /**
     * @param scene  奖励名称（rewardUnits）
     * @param amount 奖励数量
     */
    public void rewardVideo(Activity activity, String scene, int amount, String userId, IRewardVideoListener listener) {
        new RetryingAdLoader(adPlatform(), RETRY_COUNT).rewardVideo(activity, scene, amount, userId, listener);
    }

    /** adOrder 的第一个平台；adOrder 为空时取 platforms 的第一个；都没有时为 -1（报 18005） */
    private static int adPlatform() {
        // An empty or null adOrder falls back to platforms. For example, adOrder [] with platforms
        // [5, 2] picks 5.
        List<Integer> order = GlobalConfig.adOrder == null || GlobalConfig.adOrder.isEmpty()
                ? GlobalConfig.platforms : GlobalConfig.adOrder;
        return order == null || order.isEmpty() ? -1 : order.get(0);
    }
}
