/*
 * Saves the configuration JSON under one fixed key through KeyValueStore, which must be
 * initialised first or put throws.
 */
package app.sdk.engine.util;

/**
 * 保存服务端下发的配置信息JSON（键 "keyConfigJson"）
 */
public class ConfigStore {

    public static final String KEY = "keyConfigJson";

    public static void save(String json) {
        KeyValueStore.getInstance().put(KEY, json);
    }
}
