/*
 * Requests one reward video ad for a slot id, keeps the first parsed VideoBean, reports load
 * success, timeout or error once each through VideoReporter, and notifies the listener. Any
 * non-null first bean counts as a success, with no check on its media URLs. showAd needs a loaded
 * bean: it starts VideoActivity with the bean and the orientation ordinal, and registers on the
 * default EventBus. VideoStateEvent types then map to click, close, completion, ready and reward
 * callbacks. Completion also sends a tick-finished report, at most once per instance.
 */
package com.calsator.libs.opens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.error.AdError;
import com.calsator.libs.event.VideoStateEvent;
import com.calsator.libs.open.QYRewardVideoListener;
import com.calsator.libs.report.VideoReporter;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.ui.activity.VideoActivity;
import com.calsator.libs.utils.ErrorUtils;
import com.calsator.libs.utils.ScreenOrientation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MQYRewardVideoAd {
    private static final String TAG = "QYRewardVideo";
    private Context context;
    private String id;
    private String key;
    private VideoBean mBean;
    private QYRewardVideoListener listener;
    /**
     * None of these once-flags is ever reset, so each report is sent at most once for the life of
     * the instance.
     */
    private boolean isReportVideoLoadSuccessHaved = false;
    private boolean isReportVideoTimeOutHaved = false;
    private boolean isReportVideoLoadErrorHaved = false;
    private boolean isClose = false;
    private boolean isReportVideoTickFinishedHaved= false;
    /**
     * Sent to the activity as its ordinal, so reordering the ScreenOrientation constants changes
     * which orientation the activity receives.
     */
    private ScreenOrientation mOrientation = ScreenOrientation.UNDEFINED;
    /**
     * An empty value leaves the parsed bean untouched.
     */
    private String adType;
    public MQYRewardVideoAd(Context context, String id, String key, QYRewardVideoListener listener) {
        this(context, id, key, listener,"");
    }

    public MQYRewardVideoAd(Context context, String id, String key, QYRewardVideoListener listener,String adType) {
        this(context, id, key, listener,adType,ScreenOrientation.UNDEFINED);
    }

    public MQYRewardVideoAd(Context context, String id, String key, QYRewardVideoListener listener,String adType, ScreenOrientation orientation) {
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
        this.mOrientation = orientation;
        this.adType=adType;
    }
    /**
     * The id goes straight to the request without a local validation step.
     */
    public void loadAd() {

        // Width and height are fixed at 0 for video requests.
        AdRequestManager.getInstance().request(id, key, 0, 0, new RequestCallback() {
            private VideoStateEvent eventBean;

            @Override
            public void onSuccess(int code, String json) {
                List<VideoBean> list = VideoBean.parseJson(json);
                if (null == list || list.isEmpty()) {
                    notifyLoadResult(2, "无数据", AdError.of(10010));
                    return;
                }
                mBean = list.get(0);
                if (mBean == null) {
                    notifyLoadResult(2, "无数据", AdError.of(10010));
                    return;
                }
                // Field replacement happens before the success report, so the reporter receives
                // the replaced values.
                falsifiedData();
                reportVideoLoadSuccessAd();
                // Success is reported even if videoUrl or image is empty.
                notifyLoadResult(1, null, null);

            }
            @Override
            public void onError(int status, int errorCode, String message) {
                // Error code -103 is counted as a timeout; every other code is counted as a load
                // error.
                if (errorCode == -103) {
                    reportVideoTimeOutAd(String.valueOf(status));
                } else {
                    reportVideoLoadErrorAd(String.valueOf(status));
                }
                notifyLoadResult(2, message, ErrorUtils.toAdError(errorCode, message));
            }

            // 1: load success, 2: load error
            private void notifyLoadResult(int type, String message, AdError error) {
                // With no listener, neither result is delivered.
                if (null == listener) return;
                if (eventBean == null) {
                    eventBean = new VideoStateEvent();
                }
                eventBean.setType(type);
                eventBean.setMessage(message);
                switch (type) {
                    case 1:
                        listener.onAdSuccess();
                        break;
                    case 2:
                        // Every type-2 caller passes a non-null error.
                        listener.onAdError(error.getCode(), error.getMessage());
                        break;
                }
            }
        });
    }
    // Replaces the loaded bean with fixed demo content for the given adType
    private void falsifiedData() {
        if(TextUtils.isEmpty(adType))return;
        // The two branches differ only in the download flag, the button text and fileUrl, which is
        // set only for the download variant; any other adType changes nothing.
        if(TextUtils.equals(adType,"rewardVideo")){
            mBean.appName="示例应用";
            mBean.description="口袋里的编程乐园";
            mBean.isDownLoadType=false;
            mBean.buttonText="了解详情";
            mBean.image="https://image.cdn.example/?id=1001";
            mBean.videoUrl="http://video.cdn.example/ad/sample-ld.mp4";
            mBean.icon="https://image.cdn.example/?id=1002";
            mBean.landingPageUrl="https://learn.example/page/sample?utm_source=ad";
        }else if(TextUtils.equals(adType,"rewardVideoDownload")){
            mBean.appName="示例应用";
            mBean.description="口袋里的编程乐园";
            mBean.isDownLoadType=true;
            mBean.buttonText="立即下载";
            mBean.image="https://image.cdn.example/?id=1001";
            mBean.videoUrl="http://video.cdn.example/ad/sample-ld.mp4";
            mBean.icon="https://image.cdn.example/?id=1002";
            mBean.landingPageUrl="https://learn.example/page/sample?utm_source=ad";
            mBean.fileUrl="https://apps.example/apk/sample.apk?fsname=com.example.sample_1.0_1.apk";
        }
    }

    /**
     * This is called only after mBean has been checked as non-null, so no null check is needed
     * here.
     */
    private void reportVideoLoadSuccessAd() {
        if (isReportVideoLoadSuccessHaved) return;
        VideoReporter reporter = new VideoReporter();
        isReportVideoLoadSuccessHaved = true;
        reporter.reportLoadSuccess(mBean);
    }

    private void reportVideoTimeOutAd(String status) {
        if (isReportVideoTimeOutHaved) return;
        VideoReporter reporter = new VideoReporter();
        isReportVideoTimeOutHaved = true;
        reporter.reportTimeOut(status);
    }

    private void reportVideoLoadErrorAd(String status) {
        if (isReportVideoLoadErrorHaved) return;
        VideoReporter reporter = new VideoReporter();
        isReportVideoLoadErrorHaved = true;
        reporter.reportLoadError(status);
    }
    public void showAd() {
        // Nothing is launched, and no callback fires, until a load has stored a bean.
        if (mBean == null) return;
        isClose = false;
        // Only a close event (type 5) undoes this registration; without a listener nothing listens.
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("bean", mBean);
        intent.putExtra("screenOrientation", mOrientation.ordinal());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    // 4: click, 5: close, 6: video finished, 7: ready, 8: reward
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(VideoStateEvent event) {
        if (event == null || listener == null) return;
        int type = event.getType();
        switch (type) {
            case 4:
                listener.onAdClick();
                break;
            case 5:
                // A second close in the same show is ignored, and unregistering happens only once.
                if (isClose) return;
                listener.onAdClose();
                isClose = true;
                EventBus.getDefault().unregister(this);
                break;
            case 7:
                 listener.onAdReady();
                break;
            case 6:
                // The completion report uses the slot id, is sent once per instance, and is sent
                // before the listener hears of completion.
                reportTickFinishedAd(id);
                listener.onAdVideoCompletion();
                break;
            case 8:
                 listener.onAdReward();
                break;
        }
    }
    /**
     * A repeated completion event still reaches the listener but is not reported again.
     */
    private void reportTickFinishedAd(String adSlotId) {
        if (isReportVideoTickFinishedHaved) return;
        VideoReporter reporter = new VideoReporter();
        isReportVideoTickFinishedHaved = true;
        reporter.reportTickFinished(adSlotId);
    }

}
