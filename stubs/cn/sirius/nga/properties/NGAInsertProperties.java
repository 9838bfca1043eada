/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): an interstitial request; the ad is shown
 * in a dialog over the Activity.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {

    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController createController() {
        return new NGAInsertController(this);
    }
}
