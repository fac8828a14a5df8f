package com.calvavel.module.baseui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ContactInfoService;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.common.Utils;
import com.calvavel.module.common.share.SharePopupWindow;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.view.SwipeWebView;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Hosts one web page in a SwipeWebView: WebViewActivity's page (newInstance(url)) and the mall tab
 * (no-arg, its URL comes later through checkShoppingUrl). Pages on payment and password URLs
 * block screenshots. Links to other schemes (the app's screens) go through PageSkipUtil, and the
 * page reaches the app through PageInterface, registered as "app".
 */
public class WebViewFragment extends BaseFragment {

    SwipeWebView webView;
    String currentUrl = "";
    private String originUrl = "";

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && TextUtils.isEmpty(originUrl)) {
            originUrl = getArguments().getString("url", "");
        }
        final SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(getActivity());
        webView = new SwipeWebView(getActivity());
        webView.setSwipeParams(refreshLayout, true);
        refreshLayout.addView(webView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PageInterface(), "app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                PageSkipUtil.pageSkip(getActivity(), PageParam.newInstance().url(url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url == null ? "" : url;
                Activity activity = getActivity();
                if (activity != null) {
                    if (StaticParam.isScreenShotURL(currentUrl)) {
                        Utils.closeScreenShot(activity);
                    } else {
                        Utils.openScreenShot(activity);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.setRefreshing(false);
            }
        });
        if (!TextUtils.isEmpty(originUrl)) {
            webView.loadUrl(originUrl);
        }
        return refreshLayout;
    }

    /** A page the fragment started for a result came back: show its outcome by reloading. */
    public void onDeliverResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /** Loads the mall URL when it is new; kept for onCreateView when the view does not exist yet. */
    public void checkShoppingUrl(String url) {
        if (TextUtils.isEmpty(url) || url.equals(originUrl)) {
            return;
        }
        originUrl = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void reloadOriginUrl() {
        if (webView != null && !TextUtils.isEmpty(originUrl)) {
            webView.loadUrl(originUrl);
        }
    }

    /** What a page calls as window.app.NAME(...); the calls arrive on the WebView's own thread. */
    class PageInterface {
        /** Shows the share sheet for the page's JSON (shareTitle, shareString, shareLink, shareImg). */
        @JavascriptInterface
        public void share(final String json) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    new SharePopupWindow(getActivity()).data(JSONObject.parseObject(json)).show(webView);
                }
            });
        }

        /** 0 hides the app bar, 1 shows it. */
        @JavascriptInterface
        public void setToolbarVisible(final int type) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof WebViewActivity) {
                        ((WebViewActivity) getActivity()).setToolbarVisible(type);
                    }
                }
            });
        }

        @JavascriptInterface
        public String getPayType() {
            return MainApplication.payTypeObject.toJSONString();
        }

        /** Name/mobile pairs of the contacts; waits for the contacts permission, and is empty without it. */
        @JavascriptInterface
        public String getAddressList() {
            if (!new RxPermissions(getActivity()).request(Manifest.permission.READ_CONTACTS).blockingFirst()) {
                return "[]";
            }
            return ContactInfoService.addressListJSONArray(getActivity()).toJSONString();
        }
    }
}
