/*
 * Loads one interstitial ad for a slot id through AdRequestManager, keeps the first parsed
 * FlashBean, and reports the outcome to the listener and to AdReporter. Each kind of report is
 * sent at most once per instance. showAd works only after a load has stored a bean: it hands the
 * bean to DialogAdvertActivity and registers this object on the default EventBus. The activity's
 * InterstitialEvent posts for click, close and ready then reach the listener on the main thread. A
 * close event unregisters the object, and isClose keeps close from firing twice in one show.
 */
package com.calsator.libs.opens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.error.AdError;
import com.calsator.libs.event.InterstitialEvent;
import com.calsator.libs.open.QYInterstitialListener;
import com.calsator.libs.report.AdReporter;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.activity.DialogAdvertActivity;
import com.calsator.libs.utils.ErrorUtils;
import com.calsator.libs.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MQYInterstitialAd {

    private Context context;
    private String id;
    private String key;
    /**
     * Assigned before the media URL check, so it stays non-null even when that check reports error
     * 10010; showAd only tests for null.
     */
    private FlashBean mBean;
    private QYInterstitialListener listener;
    /**
     * Both are 0 when a shorter constructor is used, and they are passed to the request unchanged.
     */
    private int width, height;
    /**
     * These once-flags are never reset, so a second loadAd on the same instance sends no further
     * report of a kind already sent.
     */
    private boolean isReportLoadSuccessHaved = false;
    private boolean isReportTimeOutHaved = false;
    private boolean isReportLoadErrorHaved = false;
    private boolean isClose = false;
    /**
     * Empty by default, which makes falsifiedData a no-op.
     */
    private String adType;

    public MQYInterstitialAd(Context context, String id, String key, QYInterstitialListener listener) {
        this(context, id, key, listener, 0, 0,"");
    }
    public MQYInterstitialAd(Context context, String id, String key, QYInterstitialListener listener,String adType) {
        this(context, id, key, listener, 0, 0,adType);
    }


    public MQYInterstitialAd(Context context, String id, String key, QYInterstitialListener listener, int width, int height) {
        this(context, id, key, listener, width, height,"");

    }

    public MQYInterstitialAd(Context context, String id, String key, QYInterstitialListener listener, int width, int height,String adType) {
        this.width = width;
        this.height = height;
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
        this.adType=adType;
    }


    public void loadAd() {
        // A non-null result means the id failed the check: the error goes to the listener at once
        // and no request is made.
        AdError error = AdValidator.validate(id);
        if (null != error) {
            if (null != listener) {
                listener.onAdError(error.getCode(), error.getMessage());
            }
            return;
        }
        AdRequestManager.getInstance().request(id, key, width, height, new RequestCallback() {
            private InterstitialEvent eventBean;
            @Override
            public void onSuccess(int code, String json) {
                // Only the first parsed bean is used; a missing list, an empty list or a null
                // first entry all end as error 10010.
                List<FlashBean> list = FlashBean.parseJson(json);
                if (null == list || list.isEmpty()) {
                    notifyLoadResult(2, "无数据", AdError.of(10010));
                    return;
                }
                mBean = list.get(0);
                if (mBean == null) {
                    notifyLoadResult(2, "无数据", AdError.of(10010));
                    return;
                }
                // Runs before reporting and the URL checks, so both see the replaced fields; for
                // example, adType "interstitialVideo" sets creativeType to 8, so the video branch
                // is taken.
                falsifiedData();
                // Load success is reported before the URL check, so a load that the listener later
                // sees as error 10010 is still counted as a success.
                reportLoadSuccessAd();
                // Creative type 8 needs a videoUrl; every other type needs an image URL from
                // getImageUrl.
                if (mBean.creativeType == 8) {
                    if(StringUtils.isEmpty(mBean.videoUrl)){
                        notifyLoadResult(2, "无数据", AdError.of(10010));
                        return;
                    }
                    notifyLoadResult(1, null, null);
                } else {
                    if(StringUtils.isEmpty(mBean.getImageUrl())){
                        notifyLoadResult(2, "无数据", AdError.of(10010));
                        return;
                    }
                    notifyLoadResult(1, null, null);
                }
            }

            @Override
            public void onError(int status, int errorCode, String message) {
                // Error code -103 counts as a timeout and any other code as a load error; the
                // HTTP-style status is sent as a string.
                if (errorCode == -103) {
                    reportTimeOutAd(String.valueOf(status));
                } else {
                    reportLoadErrorAd(String.valueOf(status));
                }
                notifyLoadResult(2, message, ErrorUtils.toAdError(errorCode, message));
            }

            // 1: load success, 2: load error
            private void notifyLoadResult(int type, String message, AdError error) {
                if (null == listener) return;
                // One event object is created lazily and then reused for every call made through
                // this callback.
                if (eventBean == null) {
                    eventBean = new InterstitialEvent();
                }
                eventBean.setType(type);
                eventBean.setMessage(message);
                switch (type) {
                    case 1:
                        listener.onAdSuccess();
                        break;
                    case 2:
                        // Type 2 needs a non-null error, and every caller passes one.
                        listener.onAdError(error.getCode(), error.getMessage());
                        break;
                }
            }

        });

    }



    // Replaces the loaded bean with fixed demo content for the given adType
    private void falsifiedData() {
        if(TextUtils.isEmpty(adType))return;
        // Any other non-empty adType leaves the bean unchanged.
        if(TextUtils.equals(adType,"interstitialImg")){
            mBean.imgUrl="https://img.shop.example/ad/banner.jpg";
            mBean.ldp="https://shop.example/dsp/nc?ext=landing";
            mBean.deepLink="shopapp://virtual?params=example";
        }else if(TextUtils.equals(adType,"interstitialVideo")){
            mBean.videoConverUrl="https://image.cdn.example/?id=1001";
            mBean.videoUrl="http://video.cdn.example/ad/sample-ld.mp4";
            mBean.iconUrl="https://image.cdn.example/?id=1002";
            mBean.ldp="https://learn.example/page/sample?utm_source=ad";
            mBean.creativeType=8;
        }
    }

    private void reportLoadSuccessAd() {
        if (isReportLoadSuccessHaved) return;
        AdReporter reporter = new AdReporter(3);
        // The flag is set only when a bean exists, so a call made before any bean is loaded can
        // still report later.
        if (mBean != null) {
            isReportLoadSuccessHaved = true;
            reporter.reportLoadSuccess(mBean);
        }
    }

    private void reportTimeOutAd(String status) {
        if (isReportTimeOutHaved) return;
        AdReporter reporter = new AdReporter(3);
        isReportTimeOutHaved = true;
        reporter.reportTimeOut(status);
    }

    private void reportLoadErrorAd(String status) {
        if (isReportLoadErrorHaved) return;
        AdReporter reporter = new AdReporter(3);
        isReportLoadErrorHaved = true;
        reporter.reportLoadError(status);
    }

    public void showAd(boolean isFullScreen) {
        // Without a loaded bean the call returns silently, with no listener callback.
        if (mBean == null) return;
        // Cleared on every show so that each show can deliver one close.
        isClose = false;
        // Only a close event (type 5) undoes this registration; without a listener nothing listens.
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(context, DialogAdvertActivity.class);
        // The bean travels as an Intent extra, so it must be Parcelable or Serializable.
        intent.putExtra("bean", mBean);
        intent.putExtra("isFullScreen", isFullScreen);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 4: click, 5: close, 6: ready
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(InterstitialEvent event) {
        // Types 1 and 2, and any other unlisted type, fall through the switch and are ignored.
        if (event == null || listener == null) return;
        int type = event.getType();
        switch (type) {
            case 4:
                listener.onAdClick();
                break;
            case 5:
                // A repeated close within one show is dropped.
                if (isClose) return;
                listener.onAdClose();
                isClose = true;
                // Unregisters only after the listener has run, so a later show registers again.
                EventBus.getDefault().unregister(this);
                break;
            case 6:
                listener.onAdReady();
                break;
        }

    }
}
