// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout); no registry serves it.
// Pull to refresh on top of androidx SwipeRefreshLayout: pulling the content down shows the
// spinner and calls OnRefreshListener.onRefresh(); setRefreshing(false) hides the spinner when
// the refresh is over. Holds one child, the scrolling content (in layouts: id swipe_target).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeToLoadLayout extends SwipeRefreshLayout {

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Named in full: inside this class the plain name would mean SwipeRefreshLayout.OnRefreshListener.
    public void setOnRefreshListener(final com.aspsine.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
