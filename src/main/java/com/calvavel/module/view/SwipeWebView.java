/*
 * A WebView that holds a SwipeRefreshLayout and an enable flag set through setSwipeParams, and
 * logs every scroll position change through MyLog.
 */
package com.calvavel.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvavel.module.common.MyLog;

public class SwipeWebView extends WebView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean swipeEnable;

    public void setSwipeParams(SwipeRefreshLayout swipeRefreshLayout, boolean swipeEnable){
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeEnable = swipeEnable;
    }

    public SwipeWebView(Context context) {
        super(context);
    }

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the superclass update, so WebView's own scroll handling is unchanged; t and
        // oldt are the new and previous vertical scroll offsets in pixels.
        MyLog.i("onScrollChanged t="+t+",oldt="+oldt);
    }
}
