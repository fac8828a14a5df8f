// Stand-in for the SwipeToLoadLayout library (com.aspsine.swipetoloadlayout); no registry serves it.
package com.aspsine.swipetoloadlayout;

/** Told when the user pulls the content down to refresh it. */
public interface OnRefreshListener {
    void onRefresh();
}
