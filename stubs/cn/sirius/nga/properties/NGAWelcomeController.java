/*
 * Stand-in for the NGA ad SDK (cn.sirius.nga.properties): the welcome ad shows in its container as
 * soon as it is ready, ticks down COUNTDOWN_MILLIS each second (onTimeTickAd) and then closes; the
 * skip button closes it early.
 */
package cn.sirius.nga.properties;

import android.view.View;
import android.widget.TextView;

public class NGAWelcomeController extends NGAdController {
    public static final long COUNTDOWN_MILLIS = 5000;

    private View view;
    private long left = COUNTDOWN_MILLIS;

    NGAWelcomeController(NGAWelcomeProperties properties) {
        super(properties);
    }

    @Override
    void ready() {
        if (properties.container == null) {
            listener.onErrorAd(NGAProperties.ERROR_PARAMS, "container is required");
            return;
        }
        super.ready();
        view = adView("九游 welcome", "跳过 " + left / 1000);
        properties.container.addView(view);
        shown();
        main.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= 1000;
            ((NGAWelcomeListener) listener).onTimeTickAd(left);
            ((TextView) view.findViewWithTag("nga_close")).setText("跳过 " + left / 1000);
            if (left <= 0) {
                closeAd();
            } else {
                main.postDelayed(this, 1000);
            }
        }
    };

    @Override
    void removeView() {
        main.removeCallbacks(tick);
        detach(view);
    }
}
