/*
 * Shows one lesson's page in a WebView: newInstance stores the Anna under the "ANNAWEB" argument
 * key, initView reads it back, and initData configures the WebView and loads the lesson link. The
 * host activity's progress bar follows page loading, and the WebView is paused, resumed and
 * destroyed along with the fragment.
 */
package com.dratedex.nhkradio.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dratedex.nhkradio.R;
import com.dratedex.nhkradio.model.Anna;
import com.dratedex.nhkradio.ui.base.BaseFragment;

public class AnnaWebFragment extends BaseFragment {

    @BindView(R.id.webview)
    WebView mWebview;
    private Anna anna;

    @Override
    protected int getLayoutId() {
        return R.layout.annaweb;
    }

    @Override
    protected void initData() {
        // Without a lesson, or with the view not bound, the method returns and no page is loaded.
        if (anna == null || mWebview == null) {
            return;
        }
        //防止跳转到系统浏览器
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on each page start and hidden in onPageFinished, so navigation inside the
                // page also drives the spinner.
                if (((MainActivity) activity).mProgressBar != null) {
                    ((MainActivity) activity).mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (((MainActivity) activity).mProgressBar != null) {
                    ((MainActivity) activity).mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        WebSettings webSettings = mWebview.getSettings();
        // setMixedContentMode exists only from Lollipop on, hence the version check; here it lets
        // an HTTPS page load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        new StringBuilder("initView: ").append(anna.getLink());
        mWebview.loadUrl(anna.getLink());
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null)
            anna = bundle.getParcelable("ANNAWEB");
    }

    public static AnnaWebFragment newInstance(Anna annaweb) {
        Bundle args = new Bundle();
        // The key must match the one read in initView.
        args.putParcelable("ANNAWEB", annaweb);
        AnnaWebFragment fragment = new AnnaWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebview != null) {
            // After destroy() no other WebView method may be called, so the view must not be
            // reused once this runs.
            mWebview.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (mWebview != null) {
            mWebview.onPause();
        }
        super.onPause();
    }
}
