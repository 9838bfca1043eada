/*
 * Loads one native ad through the request manager and renders it locally as image, title,
 * description, button and close label. loadAd validates the placement, requests with AdParameter's
 * accepted image size, and keeps the first parsed FlashBean. showAd must follow a successful load;
 * it builds the view, swaps it into the container and reports the show. Clicks open the ad and
 * report it, close removes the view, and onDestroy drops view, container and bean.
 */
package com.calsator.libs.opens;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.channel.AdValidator;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYNativeListener;
import com.calsator.libs.report.AdReporter;
import com.calsator.libs.request.AdRequestManager;
import com.calsator.libs.request.RequestCallback;
import com.calsator.libs.utils.ErrorUtils;
import com.calsator.libs.utils.StringUtils;
import com.calsator.libs.view.BannerAdView;

import java.util.List;

import quys.external.glide.Glide;

/**
 * 信息流广告：加载一条广告，渲染为 图片+标题+描述+按钮 的视图放入容器
 */
public class MQYNativeAd {
    private Context context;
    private String id;
    private String key;
    private QYNativeListener listener;
    private AdParameter mAdParameter;
    private final AdReporter reporter = new AdReporter(4);

    /**
     * First ad of the last successful reply; null before loading, after a no-fill reply and after
     * onDestroy.
     */
    private FlashBean mBean;
    private View mAdView;
    private ViewGroup viewGroup;

    /**
     * isExpress与posId随渠道参数传入，本渠道统一自渲染，不使用
     */
    public MQYNativeAd(Context context, String id, String key, QYNativeListener listener, boolean isExpress, AdParameter adParameter, String posId) {
        this.context = context;
        this.id = id;
        this.key = key;
        this.listener = listener;
        this.mAdParameter = adParameter;
    }

    public void loadAd() {
        AdError error = AdValidator.validate(id);
        if (error != null) {
            if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
            return;
        }
        int width = 0;
        int height = 0;
        if (mAdParameter != null) {
            width = mAdParameter.getImgAcceptedWidth();
            height = mAdParameter.getImgAcceptedHeight();
        }
        AdRequestManager.getInstance().request(id, key, width, height, new RequestCallback() {
            @Override
            public void onSuccess(int status, String json) {
                List<FlashBean> beans = FlashBean.parseJson(json);
                // Only the first ad is kept; a null or empty parse becomes no-fill 10010 and
                // clears mBean, so an earlier ad can no longer be shown.
                mBean = beans == null || beans.isEmpty() ? null : beans.get(0);
                if (mBean == null) {
                    AdError error = AdError.of(10010);
                    if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
                    return;
                }
                reporter.reportLoadSuccess(mBean);
                // mBean is already set when the listener hears of success, so showAd may be called
                // from onAdSuccess.
                if (listener != null) listener.onAdSuccess();
            }

            @Override
            public void onError(int status, int errorCode, String msg) {
                // Error code -103 is reported as a timeout, any other as a load error; either way
                // the listener gets onAdError mapped by ErrorUtils.
                if (errorCode == -103) {
                    reporter.reportTimeOut(String.valueOf(status));
                } else {
                    reporter.reportLoadError(String.valueOf(status));
                }
                AdError error = ErrorUtils.toAdError(errorCode, msg);
                if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
            }
        });
    }

    public void showAd(ViewGroup container) {
        // No loaded ad gives 10015, and a null container or imageless ad gives 10010. For example,
        // showAd before the load finishes reports 10015 through onRenderFail, not onAdError.
        if (mBean == null || container == null || StringUtils.isEmpty(mBean.getImageUrl())) {
            AdError error = AdError.of(mBean == null ? 10015 : 10010);
            if (listener != null) listener.onRenderFail(error.getCode(), error.getMessage());
            return;
        }
        this.viewGroup = container;
        mAdView = createView(mBean);
        // Clearing the children first means a second showAd leaves a single ad view in the
        // container.
        container.removeAllViews();
        container.addView(mAdView);
        reporter.reportShow(mBean);
        // The listener receives the view before it is told the ad is ready.
        if (listener != null) {
            listener.onRenderSuccess(mAdView);
            listener.onAdReady();
        }
    }

    private View createView(final FlashBean bean) {
        FrameLayout root = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Full width and wrapped height stay unless both accepted sizes are positive; for example,
        // 600 by 0 keeps the defaults.
        int imgWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int imgHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mAdParameter != null && mAdParameter.getImgAcceptedWidth() > 0 && mAdParameter.getImgAcceptedHeight() > 0) {
            imgWidth = mAdParameter.getImgAcceptedWidth();
            imgHeight = mAdParameter.getImgAcceptedHeight();
        }
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(imageView, new LinearLayout.LayoutParams(imgWidth, imgHeight));
        Glide.with(context).load(bean.getImageUrl()).into(imageView);

        TextView titleView = new TextView(context);
        titleView.setText(bean.title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        column.addView(titleView);

        TextView descView = new TextView(context);
        descView.setText(bean.desc);
        column.addView(descView);

        Button button = new Button(context);
        if (StringUtils.isEmpty(bean.buttonText)) {
            button.setText(R.string.qys_look_detail);
        } else {
            button.setText(bean.buttonText);
        }
        column.addView(button);

        // One listener serves the card and the button; the button needs its own because it
        // consumes its touches instead of passing them to root.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdView.openAd(context, bean);
                reporter.reportClick(bean);
                if (listener != null) listener.onAdClick();
            }
        };
        root.setOnClickListener(click);
        button.setOnClickListener(click);

        // Added to root after column, so it draws on top of the card in the top end corner.
        TextView closeView = new TextView(context);
        closeView.setText(R.string.qys_ad_close);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x80000000);
        closeView.setPadding(12, 4, 12, 4);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close is reported first, and onAdClose comes only after the view is gone.
                reporter.reportClose(bean);
                removeView();
                if (listener != null) listener.onAdClose();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    private void removeView() {
        // Leaves the container untouched when nothing was shown or the view was already removed;
        // mAdView is cleared either way.
        if (viewGroup != null && mAdView != null) {
            viewGroup.removeView(mAdView);
        }
        mAdView = null;
    }

    /**
     * 图文广告没有播放中的内容，暂停与恢复无需处理
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // The listener and reporter stay, so a later loadAd can refill mBean.
        removeView();
        viewGroup = null;
        mBean = null;
    }
}
