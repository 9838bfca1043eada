/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): a banner request; the banner is shown in
 * the container.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerProperties extends NGAProperties {

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGABannerListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController createController() {
        return new NGABannerController(this);
    }
}
