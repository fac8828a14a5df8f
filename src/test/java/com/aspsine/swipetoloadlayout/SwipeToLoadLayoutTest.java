package com.aspsine.swipetoloadlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeToLoadLayoutTest {

    private static void touch(SwipeToLoadLayout layout, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingDownCallsOnRefreshUntilSetRefreshingFalse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeToLoadLayout layout = new SwipeToLoadLayout(activity, null);
        ScrollView target = new ScrollView(activity);
        layout.addView(target, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        final int[] refreshes = {0};
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });

        touch(layout, MotionEvent.ACTION_DOWN, 10);
        for (int y = 50; y <= 1000; y += 50) {
            touch(layout, MotionEvent.ACTION_MOVE, y);
        }
        touch(layout, MotionEvent.ACTION_UP, 1000);
        assertTrue(layout.isRefreshing());
        assertEquals(0, refreshes[0]);

        // onRefresh comes when the spinner has moved into place. The host draws no frames, so the
        // end of that animation is delivered to the spinner (the child besides the target) by hand.
        View spinner = layout.getChildAt(0) == target ? layout.getChildAt(1) : layout.getChildAt(0);
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        onAnimationEnd.invoke(spinner);
        assertEquals(1, refreshes[0]);

        layout.setRefreshing(false);
        assertFalse(layout.isRefreshing());
    }
}
