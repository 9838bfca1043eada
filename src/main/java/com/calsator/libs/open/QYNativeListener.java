/*
 * Adds readiness and render results; onRenderSuccess hands the caller the ad view to place.
 */
package com.calsator.libs.open;

import android.view.View;

public interface QYNativeListener extends QYAdListener {
    void onAdReady();

    void onRenderFail(int code, String message);

    void onRenderSuccess(View view);
}
