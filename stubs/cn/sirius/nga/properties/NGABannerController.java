/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): showAd puts the banner into the
 * request's container; closeAd (or its close button) takes it out.
 */
package cn.sirius.nga.properties;

import android.view.View;

public class NGABannerController extends NGAdController {
    private View view;

    NGABannerController(NGABannerProperties properties) {
        super(properties);
    }

    public void showAd() {
        if (view != null || closed || properties.container == null) {
            return;
        }
        view = adView("九游 banner", "×");
        properties.container.addView(view);
        shown();
    }

    @Override
    void removeView() {
        detach(view);
    }
}
