/*
 * Hosts a WebView and a ProgressBar, inflated from one layout, and configures the WebView with
 * JavaScript, storage, zoom and cache settings. load stores the form and a MessageView callback
 * and then loads the form's URL with an isApp=true parameter added. ChromeClient and PageClient
 * react to that load: they move and show or hide the progress bar, pass the page title to the
 * callback when the form has no title of its own, and let the app's function router take over
 * links it can handle. release destroys the WebView and clears the fields, so it has to be the
 * last call on an instance.
 */
package cn.cyvelor.birthday.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.WebForm;

import app.mvp.view.MessageView;

import app.api.ApiFactory;
import app.util.Logger;

public class WebWidget extends FrameLayout {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set by load and read by ChromeClient to decide whether a received page title should be
     * forwarded; null before load and after release.
     */
    public WebForm form;

    /**
     * Set only by load; onReceivedTitle calls it without a null check, so load must run before any
     * page can report a title.
     */
    public MessageView callback;

    public WebWidget(@NonNull Context context) {
        this(context, null);
    }

    public WebWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public WebWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void bindClients() {
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
    }

    /**
     * Inflating with this as root attaches the layout's children to this FrameLayout. webView has
     * to be found before initSettings and bindClients, which both dereference it.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.web_widget, this);


        webView = findViewById(R.id.webView);


        initSettings();

        progressBar = findViewById(R.id.progressBar);

        bindClients();
    }

    @SuppressWarnings("deprecation")
    public final void initSettings() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setSoundEffectsEnabled(true);
        webView.setNetworkAvailable(true);

        WebSettings ws = webView.getSettings();

        ws.setJavaScriptEnabled(true);          // 支持js
        ws.setDomStorageEnabled(true);          // 本地存储
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap for the application cache.
        ws.setAppCacheMaxSize(1024 * 1024 * 8);
        ws.setAppCacheEnabled(true);

        ws.setUseWideViewPort(true);            // 自适应屏幕
        ws.setDisplayZoomControls(false);       // 是否显示放大缩小
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);        // 设置支持缩放
        ws.setSupportZoom(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(false);
        ws.setGeolocationEnabled(true);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode only exists from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * removeAllViews runs before destroy while the WebView is still usable. The clients check
     * progressBar for null, so progress or page events that arrive after release do nothing.
     */
    public void release() {
        webView.removeAllViews();
        webView.destroy();

        if (form != null) {
            form = null;
        }

        progressBar = null;
        webView = null;
    }

    /**
     * Returns true when the WebView consumed the back step, and false when it has no history,
     * leaving the caller to handle back itself.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    /**
     * form and its URL must not be null, because url.contains dereferences them.
     */
    public void load(WebForm form, MessageView callback) {
        this.callback = callback;
        this.form = form;

        String newUrl;
        String url = form.getUrl();

        // A URL that already has a query gets "&": "page?id=3" becomes "page?id=3&isApp=true",
        // while "page" becomes "page?isApp=true".
        if (url.contains("?")) {
            newUrl = url + "&isApp=true";
        } else {
            newUrl = url + "?isApp=true";
        }

        webView.loadUrl(newUrl);
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // newProgress runs from 0 to 100 and is written to the bar as is.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // A non-empty form title takes precedence; the page's own title is passed on only when
            // there is no form or its title is empty.
            if (form == null || TextUtils.isEmpty(form.getTitle())) {
                callback.showText2(title);
            }
        }

    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The bar is hidden on finish and shown again by onPageStarted, so it reappears for
            // each navigation.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logInfo("shouldOverrideUrlLoading + " + url);
            // Returning true stops the WebView from loading a URL the router has handled; any
            // other URL falls through to the default decision.
            if (ApiFactory.appRuntime().getFunctionRouter().handleUrl(url)) {
                Logger.logInfo("WebWidget 拦截成功: " + url);
                return true;
            } else {
                Logger.logInfo("这个链接不拦截 " + "地址: " + url);
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
