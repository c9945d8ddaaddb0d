/*
 * Shows one web page inside the app. The address comes in "intent_web_url"; links keep opening in
 * this WebView. "intent_into_web_type" 1 marks an activity page, titled "活动详情"; other pages
 * take the page's own title, "路遥" until it arrives.
 */
package com.mf0523.mts.ui.activity.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mf0523.mts.R;
import com.mf0523.mts.support.APPGlobal;
import com.mf0523.mts.support.base.activity.MTSBaseActivity;
import com.mf0523.mts.support.widget.MTSTitleBar;

/**
 * 网页
 */
public class X5WebViewActivity extends MTSBaseActivity {

    @BindView(R.id.title)
    MTSTitleBar mTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    private String mUrl;
    private int mIntoType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initIntentData() {
        mUrl = getIntent().getStringExtra("intent_web_url");
        mIntoType = getIntent().getIntExtra("intent_into_web_type", 0);
    }

    @Override
    public void initViews() {
        final boolean activityPage = mIntoType == APPGlobal.APPContans.INTO_WEB_TYPE_ACTIVITY;
        mTitle.setTitle(activityPage ? "活动详情" : "路遥");
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without a client of its own the WebView hands links to the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!activityPage && !TextUtils.isEmpty(title)) {
                    mTitle.setTitle(title);
                }
            }
        });
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
