/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): showAd opens the interstitial in a
 * dialog; cancelAd and closeAd (or its close button) dismiss it.
 */
package cn.sirius.nga.properties;

import android.app.Dialog;

public class NGAInsertController extends NGAdController {
    private Dialog dialog;

    NGAInsertController(NGAInsertProperties properties) {
        super(properties);
    }

    public void showAd() {
        if (dialog != null || closed) {
            return;
        }
        dialog = new Dialog(properties.activity);
        dialog.setCancelable(false);
        dialog.setContentView(adView("九游 interstitial", "×"));
        dialog.show();
        shown();
    }

    public void cancelAd() {
        closeAd();
    }

    @Override
    void removeView() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
