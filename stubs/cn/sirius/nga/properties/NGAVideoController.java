/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): showAd "plays" the rewarded video in a
 * full-screen dialog for VIDEO_MILLIS, then reports onCompletedAd; its close button ends it.
 */
package cn.sirius.nga.properties;

import android.app.Dialog;

public class NGAVideoController extends NGAdController {
    public static final long VIDEO_MILLIS = 5000;

    private Dialog dialog;

    NGAVideoController(NGAVideoProperties properties) {
        super(properties);
    }

    public void showAd() {
        if (dialog != null || closed) {
            return;
        }
        dialog = new Dialog(properties.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(adView("九游 video", "关闭"));
        dialog.show();
        shown();
        main.postDelayed(completed, VIDEO_MILLIS);
    }

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            ((NGAVideoListener) listener).onCompletedAd();
        }
    };

    @Override
    void removeView() {
        main.removeCallbacks(completed);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
