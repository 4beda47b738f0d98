/*
 * Shows a titled web page in a WebView for the URL passed in the launching Intent, or a plain text
 * view when no URL is given. onCreate reads the "name" and "url" extras and picks which view is
 * visible. Only when a URL exists does initWebView set up the WebView, register this activity with
 * page script as "androidObj", and queue the load. The WebViewClient stores the host of each page
 * as it starts in mPageHost, and getAppParam compares it with the launch URL's host before handing
 * SDK values to script. Both the on-screen back view and the hardware back key walk WebView
 * history before finishing.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.floatcenter.service.AppOperator;

public class WebViewActivity extends Activity {
    WebView mBrandWeb;
    TextView tvBack, tvTitle, tv;
    public static final String JSINTERFACE = "androidObj";
    private String mBranchUrl = "";
    private String uName = "";
    /**
     * Written on the UI thread in onPageStarted but read by JavaScript bridge calls, which WebView
     * runs on a separate thread, so it is volatile.
     */
    private volatile String mPageHost; // 当前页面的域名
    private WebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutId(this, "dt_aty_web_layout"));
        mBrandWeb = findViewById(ResourcesUtils.getId(this, "branch_web"));
        tvBack = findViewById(ResourcesUtils.getId(this, "tv_back"));
        tvTitle = findViewById(ResourcesUtils.getId(this, "tv_title"));
        tv = findViewById(ResourcesUtils.getId(this, "tv_context"));
        try {
            // getStringExtra returns null when an extra is absent, and TextUtils.isEmpty treats a
            // null url as empty, so the text view is shown and the WebView is never set up.
            uName = getIntent().getStringExtra("name");
            mBranchUrl = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(mBranchUrl)) {
                tv.setVisibility(View.VISIBLE);
                mBrandWeb.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.GONE);
                mBrandWeb.setVisibility(View.VISIBLE);
                initWebView();
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            mBranchUrl = "<!DOCTYPE html><html><head><title>" + uName
                    + "</title></head><body>相关内容为空！</body></html>";
        }
        // The launch name is only the first title; onReceivedTitle replaces it once the page
        // reports its own title.
        tvTitle.setText(uName);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no URL was given, the WebView never loaded anything, so canGoBack is false
                // and this finishes at once.
                if (mBrandWeb.canGoBack()) {
                    mBrandWeb.goBack();
                } else {
                    finish();
                }

            }
        });

    }

    /** 初始化webView */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Non-empty page titles are cut to 15 characters, e.g. a 20-character title shows
                // only its first 15.
                if (!title.isEmpty()) {
                    if (title.length() > 15) {
                        tvTitle.setText(title.substring(0, 15));
                    } else {
                        tvTitle.setText(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                if (newProgress == 100) {
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 网页加载完成

                }
            }
        };

        WebSettings webSettings = mBrandWeb.getSettings();
        mBrandWeb.clearCache(true);
        mBrandWeb.clearHistory();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mBrandWeb.setInitialScale(100);
        mBrandWeb.getSettings().setJavaScriptEnabled(true);
        mBrandWeb.getSettings().setSupportZoom(true);
        mBrandWeb.getSettings().setUseWideViewPort(true);
        mBrandWeb.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        mBrandWeb.getSettings().setDomStorageEnabled(true);
        // Page script reaches the @JavascriptInterface methods of this activity (isLogin,
        // getAppParam) as window.androidObj.
        mBrandWeb.addJavascriptInterface(this, JSINTERFACE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content follows Constants.IS_DEBUG, and the API only exists
            // from KitKat on.
            WebView.setWebContentsDebuggingEnabled(Constants.IS_DEBUG);
        }

        loadUrl();
        mBrandWeb.setWebChromeClient(webChromeClient);
        mBrandWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith("http") already covers https, so any web link loads in this same
                // WebView; other schemes also return true and so are not opened by the system.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every navigation, including redirects, so getAppParam always checks
                // the page actually showing.
                mPageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void loadUrl() {
        // mBranchUrl is null when the extra is missing; the null check keeps that case from
        // reaching WebView.loadUrl.
        if (mBrandWeb != null && mBranchUrl != null) {
            AppOperator.runOnThread(new Runnable() {
                @Override
                public void run() {
                    // WebView methods must run on the UI thread, so the load is handed back to it
                    // from the AppOperator thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBrandWeb.loadUrl(mBranchUrl);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state drops the cache and history and reloads, so the page
        // is fetched fresh and back navigation starts over.
        if (mBrandWeb != null) {
            mBrandWeb.clearCache(true);
            mBrandWeb.clearHistory();
            mBrandWeb.reload();
        }
    }

    /**
     * 添加js本地方法
     */
    @JavascriptInterface
    public boolean isLogin() {
        // Read at call time, so the page sees the current login state rather than the one at
        // launch.
        if (Constants.IS_LOGIN) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public String getAppParam(String key) {
        String mValue = null;
        // 只把参数交给打开的那个域名下的页面
        if (!TextUtils.equals(mPageHost, Uri.parse(mBranchUrl).getHost())) {
            return null;
        }
        try {
            // A null key makes the string switch throw, which is caught below and gives null;
            // unknown keys also give null.
            switch (key) {

                case "channel_code":
                    mValue = Constants.CHANNEL_CODE;
                    break;

                case "media_code":
                    mValue = Constants.MEDIA_CHANNEL_CODE;
                    break;
                case "channel_version":
                    mValue = Constants.CHANNEL_VERSION;
                    break;
                case "game_version":
                    mValue = Constants.GAME_VERSION;
                    break;
                case "sdk_version":
                    mValue = Constants.SDK_VERSION;
                    break;
                case "user_token":
                    mValue = Constants.HEADER_TOKEN;
                    break;
                case "app_key":
                    mValue = Constants.APP_KEY;
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mValue;
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBrandWeb.canGoBack()) { // 表示按返回键
            mBrandWeb.goBack(); // 后退
            return true; // 已处理
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
