/*
 * Renders a self-drawn banner from a FlashBean. show checks the bean, clears earlier children,
 * adds an image loaded by Glide and, unless hidden, a close label pinned to the top end, then
 * tells the listener the ad is ready and reports a show. A tap on the image calls openAd, which
 * tries the deep link first and falls back to the landing page, then reports the click and
 * notifies the listener. setAdParameter must run before show for its accepted size to apply,
 * because show reads mAdParameter only while building the image.
 */
package com.calsator.libs.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsator.libs.R;
import com.calsator.libs.bean.FlashBean;
import com.calsator.libs.error.AdError;
import com.calsator.libs.open.AdParameter;
import com.calsator.libs.open.QYBannerListener;
import com.calsator.libs.report.AdReporter;
import com.calsator.libs.utils.StringUtils;

import quys.external.glide.Glide;

/**
 * 自渲染banner：广告图 + 关闭按钮
 */
public class BannerAdView extends FrameLayout {
    private AdParameter mAdParameter;
    /**
     * One reporter is shared by the show, click and close reports of this view.
     */
    private final AdReporter reporter = new AdReporter(2);

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdParameter(AdParameter adParameter) {
        this.mAdParameter = adParameter;
    }

    /**
     * A null bean or an empty image URL fails with AdError 10010 before any view is touched. The
     * listener may be null at every step.
     */
    public void show(final FlashBean bean, boolean hideClose, final QYBannerListener listener) {
        if (bean == null || StringUtils.isEmpty(bean.getImageUrl())) {
            AdError error = AdError.of(10010);
            if (listener != null) listener.onAdError(error.getCode(), error.getMessage());
            return;
        }
        // Each call rebuilds the view, so a second show replaces the first ad rather than stacking
        // on top of it.
        removeAllViews();

        // 图片按AdParameter的宽高展示，未设置时铺满宽度、高度随图片
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero counts as unset and keeps the default. For example, an accepted width of 320 and
        // height of 0 gives a 320-wide image whose height wraps its content.
        if (mAdParameter != null && mAdParameter.getExpressViewAcceptedWidth() != 0) {
            width = mAdParameter.getExpressViewAcceptedWidth();
        }
        if (mAdParameter != null && mAdParameter.getExpressViewAcceptedHeight() != 0) {
            height = mAdParameter.getExpressViewAcceptedHeight();
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is added before the close label, so the label, added later to this
        // FrameLayout, draws above it.
        addView(imageView, new LayoutParams(width, height));
        Glide.with(getContext()).load(bean.getImageUrl()).into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens before the click is reported and before the listener hears of it.
                openAd(getContext(), bean);
                reporter.reportClick(bean);
                if (listener != null) listener.onAdClick();
            }
        });

        if (!hideClose) {
            TextView closeView = new TextView(getContext());
            closeView.setText(R.string.qys_ad_close);
            closeView.setTextColor(Color.WHITE);
            // The colour is half-transparent black; the padding values are raw pixels.
            closeView.setBackgroundColor(0x80000000);
            closeView.setPadding(12, 4, 12, 4);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reporter.reportClose(bean);
                    if (listener != null) listener.onAdClose();
                }
            });
            addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        // onAdReady fires as soon as the views are added, not when Glide finishes its asynchronous
        // image load.
        if (listener != null) listener.onAdReady();
        reporter.reportShow(bean);
    }

    /**
     * 点击跳转：优先deep link，无法打开时打开落地页
     */
    public static void openAd(Context context, FlashBean bean) {
        // bean must be non-null here. If neither the deep link nor the landing page can be opened,
        // nothing happens and no error reaches a caller.
        if (!startView(context, bean.deepLink)) {
            startView(context, bean.ldp);
        }
    }

    /**
     * Returns false for an empty URL or when no activity handles the intent. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private static boolean startView(Context context, String url) {
        if (StringUtils.isEmpty(url)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
