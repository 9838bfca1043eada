/*
 * Validates the server's aggregated ad configuration, initializes each listed ad platform in turn
 * and reports the outcome to one listener. init copies the platform lists into GlobalConfig and
 * rejects empty or mismatched lists. Then, for each platform id present, it looks up that
 * platform's entry with findPlatformConfig, checks the required keys, and starts the platform's
 * manager for ids 2, 4 and 5. Any failure goes through notifyInitFailed, which reads the listener
 * stored at the start of init. Only a full pass copies the ad settings, marks the SDK initialized,
 * persists the app id and JSON, and calls onSuccess.
 */
package app.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.garbefen.topflowengine.entity.ErrorMessage;
import com.garbefen.topflowengine.impl.OnInitListener;

import app.sdk.engine.base.GlobalConfig;
import app.sdk.engine.model.InitConfigModel;
import app.sdk.engine.platform.qys.QysAdManager;
import app.sdk.engine.platform.sigmob.SigmobAdManager;
import app.sdk.engine.platform.wanwei.WanweiAdManager;
import app.sdk.engine.util.AppLogger;
import app.sdk.engine.util.ConfigStore;
import app.sdk.engine.util.KeyValueStore;

/**
 * SDK初始化器
 */

public class SdkInitializer {

    public volatile static SdkInitializer instance;
    /**
     * Set by each init call and read by notifyInitFailed; a later init replaces it.
     */
    public OnInitListener initListener;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * 说明：SDK 初始化
     *
     * @param mConfigModel 服务端返回的聚合配置
     * @param isShowDialog 是否显示确认对话框
     * @param json         配置信息JSON
     * @param listener     回调
     * @param mContext     上下文
     * @param appId        应用ID
     */
    public void init(Context mContext, String appId, String json,
                     InitConfigModel mConfigModel, boolean isShowDialog,
                     OnInitListener listener) {

        // Must come before every check below, since notifyInitFailed reports only to this field.
        initListener = listener;
        //接下来初始化SDK
        GlobalConfig.appStatus = mConfigModel.appStatus;
        // Written before validation, so after a failed init GlobalConfig keeps these lists while
        // isInitialized is left as it was.
        GlobalConfig.platforms = mConfigModel.platforms;
        GlobalConfig.platformConfigs = mConfigModel.platformConfigs;

        if (GlobalConfig.platforms == null || GlobalConfig.platforms.size() == 0) {
            notifyInitFailed(19006);
            return;
        }

        if (GlobalConfig.platformConfigs == null || GlobalConfig.platformConfigs.size() == 0) {
            notifyInitFailed(19007);
            return;
        }

        // Equal sizes do not prove every platform has an entry. For example, platforms [2, 5] with
        // configs for 2 and 4 pass here, Wanwei starts, and then the lookup for 5 returns null and
        // fails with 19009.
        if (GlobalConfig.platforms.size() != GlobalConfig.platformConfigs.size()) {
            notifyInitFailed(19008);
            return;
        }

        //穿山甲
        if (mConfigModel.platforms.contains(0)) {
            // Platforms 0 and 1 are only checked for an entry and an app id, then logged; no
            // manager is started for them.
            InitConfigModel.PlatformConfig config = findPlatformConfig(mConfigModel, 0);
            if (config == null) {
                notifyInitFailed(19009);
                return;
            }

            if (TextUtils.isEmpty(config.appId)) {
                notifyInitFailed(19010);
                return;
            }

            AppLogger.info("穿山甲初始化成功");
        }

        //优量汇
        if (mConfigModel.platforms.contains(1)) {
            InitConfigModel.PlatformConfig config = findPlatformConfig(mConfigModel, 1);
            if (config == null) {
                notifyInitFailed(19009);
                return;
            }

            if (TextUtils.isEmpty(config.appId)) {
                notifyInitFailed(19010);
                return;
            }

            AppLogger.info("优量汇初始化成功");
        }

        //万维
        if (mConfigModel.platforms.contains(2)) {
            InitConfigModel.PlatformConfig config = findPlatformConfig(mConfigModel, 2);
            if (config == null) {
                notifyInitFailed(19009);
                return;
            }

            if (TextUtils.isEmpty(config.appId)) {
                notifyInitFailed(19010);
                return;
            }

            // Managers started here stay initialized if a later platform fails, since nothing in
            // init undoes them.
            WanweiAdManager.getInstance().init(mContext, config, isShowDialog);
            AppLogger.info("万维初始化成功");
        }

        //SigMob
        if (mConfigModel.platforms.contains(4)) {
            InitConfigModel.PlatformConfig config = findPlatformConfig(mConfigModel, 4);
            if (config == null) {
                notifyInitFailed(19009);
                return;
            }

            if (TextUtils.isEmpty(config.appId)) {
                notifyInitFailed(19010);
                return;
            }

            // Of the platforms checked here, only SigMob also needs an app key; it fails with
            // 19012 when the key is empty.
            if (TextUtils.isEmpty(config.appKey)) {
                notifyInitFailed(19012);
                return;
            }

            SigmobAdManager.getInstance().init(mContext, config, isShowDialog);
            AppLogger.info("SigMob初始化成功");
        }

        //Qys
        if (mConfigModel.platforms.contains(5)) {
            InitConfigModel.PlatformConfig config = findPlatformConfig(mConfigModel, 5);
            if (config == null) {
                notifyInitFailed(19009);
                return;
            }

            if (TextUtils.isEmpty(config.appId)) {
                notifyInitFailed(19010);
                return;
            }

            QysAdManager.getInstance().init(mContext, config, isShowDialog);
            AppLogger.info("Qys初始化成功");
        }

        //App配置信息设置给全局配置信息
        GlobalConfig.adMode = mConfigModel.adMode;
        GlobalConfig.adOrder = mConfigModel.adOrder;
        GlobalConfig.adInterval = mConfigModel.adInterval;
        GlobalConfig.adTimeout = mConfigModel.adTimeout;
        GlobalConfig.adExtra = mConfigModel.adExtra;

        // Set only after every check has passed, together with storing the app id and the raw
        // JSON.
        GlobalConfig.isInitialized = true;
        KeyValueStore.getInstance().put("keyAppId", appId);
        ConfigStore.save(json);
        AppLogger.info("SDK初始化成功:" + AdEngine.getInstance().sdkVersion());

        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * 通知失败
     */
    public final void notifyInitFailed(int code) {
        // With no listener stored, the failure code goes unreported.
        if (initListener != null) {
            ErrorMessage errorMessage = new ErrorMessage(code);
            initListener.onFail(errorMessage);
        }
    }


    /**
     * 从服务器中获取到的聚合配置中去获取各个渠道的配置信息
     */
    public InitConfigModel.PlatformConfig findPlatformConfig(InitConfigModel mConfigModel, int platform) {
        // Linear scan in list order: with duplicate platform ids the first entry wins, and null
        // means none matched. init calls this only after checking that platformConfigs is
        // non-empty.
        for (int i = 0; i < mConfigModel.platformConfigs.size(); i++) {
            InitConfigModel.PlatformConfig config = mConfigModel.platformConfigs.get(i);
            if (config.platform == platform) {
                return config;
            }
        }
        return null;
    }
}
