/*
 * Holds one shared instance that records the platform configuration passed to init. init starts no
 * SDK, and the class offers no ad loading.
 */
package app.sdk.engine.platform.sigmob;

import android.content.Context;

import app.sdk.engine.model.InitConfigModel;

/**
 * SigMob 平台（平台 4）：只保存其配置，尚无广告接入
 */
public class SigmobAdManager {

    private static final SigmobAdManager INSTANCE = new SigmobAdManager();

    private InitConfigModel.PlatformConfig config;

    public static SigmobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitConfigModel.PlatformConfig config, boolean isShowDialog) {
        this.config = config;
    }
}
