/*
 * Turns the configuration JSON into plain public fields, with one nested PlatformConfig per
 * platform entry. parse fills every field even when its key is missing: ints become 0, adExtra
 * becomes an empty string, and the integer lists become empty. Unknown keys are ignored, and a
 * wrongly typed value inside a list throws.
 */
package app.sdk.engine.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端返回的聚合配置（/appInfo/getAppConfig 的应答），格式：
 * <pre>
 * {
 *   "appStatus": 1,            应用状态
 *   "adMode": 0,               广告模式
 *   "adOrder": [5, 2],         广告平台的先后顺序，第一个用于加载广告（为空时取 platforms 的第一个）
 *   "adInterval": 30,          广告间隔（秒）
 *   "adTimeout": 5000,         广告超时（毫秒）
 *   "adExtra": "",             附加信息
 *   "platforms": [5],          启用的平台：0 穿山甲, 1 优量汇, 2 万维, 4 SigMob, 5 Qys
 *   "platformConfigs": [       每个平台一项
 *     {"platform": 5, "appId": "...", "appKey": "...", "interstitialId": "...", "fullId": "...",
 *      "feedId": "...", "bannerId": "...", "rewardVideoId": "..."}
 *   ]
 * }
 * </pre>
 * 缺少的字段取空值（列表为空），由 SdkInitializer 检查。
 */
public class InitConfigModel {

    public int appStatus;
    /**
     * The lists start empty so a model built without parse holds no null lists. parse replaces
     * platforms and adOrder and appends to platformConfigs.
     */
    public List<Integer> platforms = new ArrayList<>();
    public List<PlatformConfig> platformConfigs = new ArrayList<>();
    public int adMode;
    public List<Integer> adOrder = new ArrayList<>();
    public int adInterval;
    public int adTimeout;
    public String adExtra;

    /**
     * 某个广告平台的参数：appId/appKey 用于初始化该平台的SDK，其余为各类广告的广告位ID
     */
    public static class PlatformConfig {
        public int platform;
        public String appId;
        public String appKey;
        public String interstitialId;
        public String fullId;
        public String feedId;
        public String bannerId;
        public String rewardVideoId;
    }

    /**
     * @throws JSONException 不是 JSON 对象，或字段类型不对
     */
    public static InitConfigModel parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        InitConfigModel m = new InitConfigModel();
        m.appStatus = o.optInt("appStatus");
        m.adMode = o.optInt("adMode");
        m.adInterval = o.optInt("adInterval");
        m.adTimeout = o.optInt("adTimeout");
        m.adExtra = o.optString("adExtra", "");
        m.platforms = ints(o.optJSONArray("platforms"));
        m.adOrder = ints(o.optJSONArray("adOrder"));
        JSONArray configs = o.optJSONArray("platformConfigs");
        // A missing or non-array platformConfigs adds nothing. Each entry must be an object with a
        // readable int platform, or parse throws JSONException; absent IDs stay null.
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject c = configs.getJSONObject(i);
            PlatformConfig pc = new PlatformConfig();
            pc.platform = c.getInt("platform");
            pc.appId = c.optString("appId", null);
            pc.appKey = c.optString("appKey", null);
            pc.interstitialId = c.optString("interstitialId", null);
            pc.fullId = c.optString("fullId", null);
            pc.feedId = c.optString("feedId", null);
            pc.bannerId = c.optString("bannerId", null);
            pc.rewardVideoId = c.optString("rewardVideoId", null);
            m.platformConfigs.add(pc);
        }
        return m;
    }

    private static List<Integer> ints(JSONArray array) throws JSONException {
        List<Integer> list = new ArrayList<>();
        // A null array gives an empty list; an element that cannot be read as an int throws
        // JSONException. Example: {"adOrder":[5,2]} with no platforms key gives adOrder [5, 2] and
        // platforms [].
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }
}
