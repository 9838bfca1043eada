/*
 * Exposes one shared instance whose sdkVersion returns a fixed engine version string.
 */
package app.sdk.core;

/**
 * 聚合引擎信息
 */
public class AdEngine {

    private static final AdEngine INSTANCE = new AdEngine();

    public static AdEngine getInstance() {
        return INSTANCE;
    }

    /** 引擎版本，与请求配置时上传的 version 一致 */
    public String sdkVersion() {
        return "1.2.2";
    }
}
