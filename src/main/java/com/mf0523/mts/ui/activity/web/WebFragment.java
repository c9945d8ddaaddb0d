/*
 * A tab page that shows one web page. MainActivity puts the address into the arguments under
 * "intent_url". Scripts on the page reach the app through LYJavaScriptInterface, named "android".
 */
package com.mf0523.mts.ui.activity.web;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mf0523.mts.R;

/**
 * 网页标签页
 */
public class WebFragment extends Fragment {

    private WebView mWebView;

    /**
     * Arguments start empty; MainActivity gives the fragment its "intent_url" before adding it.
     */
    public static WebFragment newInstance() {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this WebView instead of going to the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new LYJavaScriptInterface(getActivity()), "android");
        String url = getArguments() == null ? null : getArguments().getString("intent_url");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }
}
