/*
 * Shows the page at the URI in the launching intent inside a WebView with JavaScript and DOM
 * storage turned on. The page title becomes the screen title, and a yellow bar tracks loading. The
 * URI is saved with the instance state and restored from it. A new intent with data replaces the
 * URI, and the page is set up and loaded again.
 */
package com.calrovio.express.ui.activity.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.view.TitleManager;

public class H5Activity extends BaseActivity {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Uri uri;

    @Override
    public int getLayout() {
        return R.layout.h5_layout;
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder buider) {
        buider.setTitle("");
        return buider;
    }

    /**
     * uri is read from the intent before super.onCreate, so it is already set by the time initView
     * calls initWevView, which loads it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        uri = getIntent().getData();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        initWevView();
        // Pull-to-refresh starts disabled. The listener only runs if the layout is enabled later,
        // and it then reloads the page and ends the refresh animation after 400 ms.
        smartRefreshLayout.setEnabled(false);
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            webView.reload();
            smartRefreshLayout.finishRefresh(400);
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWevView() {
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setSupportMultipleWindows(false);
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setDomStorageEnabled(true);
        wSet.setDatabaseEnabled(true);
        wSet.setAppCacheEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setCustomTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    // A fresh yellow ClipDrawable is set on every progress update. The bar is
                    // hidden once progress reaches 100.
                    ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.YELLOW),
                            Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    progressBar.setProgressDrawable(d);

                    if (newProgress >= 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sets the title again when the page finishes, which covers pages whose title did
                // not arrive through onReceivedTitle. An empty title leaves the current one in
                // place.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title))
                    setCustomTitle(title);
            }
        });
        webView.loadUrl(uri.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key here must match the one read in onRestoreInstanceState.
        outState.putParcelable(Uri.class.getName(), uri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        uri = savedInstanceState.getParcelable(Uri.class.getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without data keeps the previous uri, so the same page is loaded again.
        if (intent.getData() != null) {
            uri = intent.getData();
        }
        initWevView();
    }

    @Override
    protected void onDestroy() {
        // The WebView's children are removed and it is destroyed before super.onDestroy, then the
        // field is nulled so it cannot be used again.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
