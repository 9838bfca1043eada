/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): a welcome (splash) request; the ad shows
 * in the container as soon as it is ready.
 */
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController createController() {
        return new NGAWelcomeController(this);
    }
}
