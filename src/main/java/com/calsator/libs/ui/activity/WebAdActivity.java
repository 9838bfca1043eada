/*
 * Shows an ad landing page from the intent's webUrl, or hands the URL to another app when type is
 * 1. The page finishes at once in that case, or when the URL is empty. Inside the WebView, http
 * and https links stay in the page and other schemes go to the system. A download started from the
 * page is queued through VideoService and announced with AdvertEvent 4 carrying the URL, after
 * which the page closes if is_finish was set.
 */
package com.calsator.libs.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsator.libs.bean.VideoBean;
import com.calsator.libs.event.AdvertEvent;
import com.calsator.libs.service.VideoService;
import com.calsator.libs.utils.AdLogger;
import com.calsator.libs.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 落地页。extras：webUrl 地址；type 1 用系统浏览器打开；bean 广告（落地页内下载用）；
 * is_finish 落地页开始下载后关闭。
 * 落地页内开始下载时发出 AdvertEvent(4, 下载地址)，由播放页上报。
 */
public class WebAdActivity extends Activity {
    private static final String TAG = "WebAdActivity";

    private WebView webView;
    private VideoBean bean;
    private boolean finishOnDownload;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("webUrl");
        // May be null; a download then uses a new VideoBean that holds only the file URL.
        bean = (VideoBean) intent.getSerializableExtra("bean");
        finishOnDownload = intent.getBooleanExtra("is_finish", false);
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        // External mode never creates the WebView, which is why onBackPressed and onDestroy check
        // for null.
        if (intent.getIntExtra("type", 0) == 1) {
            openOutside(url);
            finish();
            return;
        }
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for landing pages. Wide viewport with overview
        // mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页在本页打开，其他协议（应用的deepLink）交给系统
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                openOutside(url);
                // Returning true stops the WebView from loading the link, whether or not another
                // app accepted it.
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                onPageDownload(url);
            }
        });
        webView.loadUrl(url);
    }

    private void onPageDownload(String url) {
        AdLogger.log(TAG, "download:" + url);
        if (bean == null) {
            bean = new VideoBean();
        }
        // Overwrites the fileUrl of the intent's bean, so the download uses the link the page
        // offered, not the ad's own file.
        bean.fileUrl = url;
        VideoService.startDownload(bean, null);
        // Posted even when startDownload skipped or failed, because startDownload returns no
        // result.
        EventBus.getDefault().post(new AdvertEvent(4, url));
        if (finishOnDownload) {
            finish();
        }
    }

    private void openOutside(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AdLogger.log(TAG, "no app for:" + url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
