/*
 * Process-wide static holders for the device ID and a copy of the parsed server configuration,
 * read and written directly with no locking. Until assigned, the list fields are null and the ints
 * 0.
 */
package app.sdk.engine.base;

import java.util.List;

import app.sdk.engine.model.InitConfigModel;

/**
 * 全局配置：设备信息与服务端下发的聚合配置（字段含义见 InitConfigModel）
 */
public class GlobalConfig {

    /** 设备ID（ANDROID_ID），请求配置时上传 */
    public static String deviceId = "";

    public static int appStatus;
    public static List<Integer> platforms;
    public static List<InitConfigModel.PlatformConfig> platformConfigs;
    public static int adMode;
    /** 广告平台的先后顺序，第一个平台用于加载广告 */
    public static List<Integer> adOrder;
    public static int adInterval;
    public static int adTimeout;
    public static String adExtra;

    /** SdkInitializer 成功后为 true */
    public static boolean isInitialized;
}
