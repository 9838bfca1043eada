/*
 * Stand-in for the uni-app host (io.dcloud.feature.uniapp), which no registry here serves:
 * the page instance a module or component belongs to.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    /** The page's context (an Activity in the host). */
    public Context getContext() {
        return context;
    }
}
