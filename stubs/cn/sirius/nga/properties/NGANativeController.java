/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): holds the native ads of one request; the
 * app renders them itself and reports the exposure through NGANativeAdData.exposure(view).
 */
package cn.sirius.nga.properties;

import cn.sirius.nga.NGASDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NGANativeController extends NGAdController {
    private final List<NGANativeAdData> adList = new ArrayList<>();

    NGANativeController(NGANativeProperties properties) {
        super(properties);
        String files = NGASDK.serverUrl + "/files/";
        for (int i = 0; i < properties.adCount; i++) {
            adList.add(new NGANativeAdData(this, files + "ad.png",
                    Collections.singletonList(files + "ad.png"), files + "ad.png",
                    "九游 native " + properties.posId, "stand-in native ad", 4.5f, "下载"));
        }
    }

    public List<NGANativeAdData> getAdList() {
        return adList;
    }
}
