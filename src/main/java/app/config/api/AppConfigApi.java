/*
 * Sends the app-config request: requestAppConfig packs the app id, the device id and fixed
 * encryption-type and version values into a parameter map. It passes the map to the inherited
 * request method along with the caller's listener, which receives the outcome.
 */
package app.config.api;

import com.garbefen.topflowengine.impl.OnHttpListener;

import app.sdk.engine.base.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务端配置信息的Api
 */

public class AppConfigApi extends BaseApi {

    public static volatile AppConfigApi instance = null;

    /**
     * Double-checked locking on the volatile field creates one shared instance lazily.
     */
    public static AppConfigApi getInstance() {
        if (instance == null) {
            synchronized (AppConfigApi.class) {
                if (instance == null) {
                    instance = new AppConfigApi();
                }
            }
        }
        return instance;
    }

    /**
     * 说明：获取App配置信息
     *
     * @param appId 应用ID
     */
    public void requestAppConfig(String appId, final OnHttpListener listener) {

        Map<String, String> mapSys = new HashMap<>();
        mapSys.put("encryptType", String.valueOf(1));
        mapSys.put("appId", appId);
        mapSys.put("version", "1.2.2");
        mapSys.put("devicesId", GlobalConfig.deviceId);
        request("/appInfo/getAppConfig", mapSys, listener);
    }


}
