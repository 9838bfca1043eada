package com.calsator.libs.open;

import android.view.View;

public interface QYNativeListener {
    void onAdSuccess();

    void onAdError(int code, String message);

    void onAdReady();

    void onRenderFail(int code, String message);

    void onRenderSuccess(View view);

    void onAdClick();

    void onAdClose();
}
