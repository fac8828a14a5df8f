/*
 * A ViewPager whose swiping can be switched off by a flag. While the flag is set, both touch hooks
 * report the event as unhandled, so pages change only when code sets them.
 */
package com.calvavel.module.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager: the bottom tabs drive it, and with setNoScroll(true) it ignores swipes.
 */
public class TabLayoutViewPager extends ViewPager {

    private boolean noScroll = false;

    public TabLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When noScroll is true, the && stops early, so the parent ViewPager never sees the event
        // and cannot start a drag.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
