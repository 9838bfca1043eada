/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): what every format's controller shares.
 * Callbacks are posted to the main thread; onShowAd comes once, onCloseAd once and only after a
 * show. The stand-in's ad view is a text body (tap = click, tag "nga_ad") with a close/skip button
 * (tag "nga_close").
 */
package cn.sirius.nga.properties;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class NGAdController {
    final Handler main = new Handler(Looper.getMainLooper());
    final NGAProperties properties;
    final NGAdListener listener;
    boolean shown;
    boolean closed;

    NGAdController(NGAProperties properties) {
        this.properties = properties;
        this.listener = properties.listener;
    }

    void ready() {
        listener.onReadyAd(this);
    }

    void shown() {
        if (shown || closed) {
            return;
        }
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onShowAd();
            }
        });
    }

    void clicked() {
        if (closed) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onClickAd();
            }
        });
    }

    public void closeAd() {
        if (closed) {
            return;
        }
        closed = true;
        removeView();
        if (shown) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCloseAd();
                }
            });
        }
    }

    /** Takes the format's view off the screen and stops its timers. */
    void removeView() {
    }

    View adView(String text, String closeText) {
        FrameLayout root = new FrameLayout(properties.activity);
        TextView body = new TextView(properties.activity);
        body.setTag("nga_ad");
        body.setText(text);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(Color.LTGRAY);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(properties.activity);
        close.setTag("nga_close");
        close.setText(closeText);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
