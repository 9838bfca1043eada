/*
 * Mutable holder for one ad request; AdValidator.selectChannel fills every field except
 * placementId.
 */
package com.calsator.libs.channel;

/**
 * 一次广告请求：广告位、应用key，以及渠道下发的渠道名、渠道appId和广告位posId
 */
public class AdRequest {
    public String placementId;
    public String appKey;
    public String channel;
    public String appId;
    public String posId;
}
