package com.calvavel.module.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes the first child of the activity's content frame follow the visible window height. If the
 * visible area is short of the root view height by no more than a quarter, the child gets the full
 * root height. A larger gap is taken as the soft keyboard, and the child gets the visible height.
 */
public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Call after setContentView; with no child in the content frame, getChildAt(0) is null and
     * this throws. The instance stays alive only through the listener it registers.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        //获得Activity的内容布局
        FrameLayout content = activity.findViewById(android.R.id.content);
        //内容布局的第一个子View
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        //将该子View的layoutParams赋值给frameLayoutParams
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        //测量当前可用的高
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always goes through.
        if (usableHeightNow != usableHeightPrevious) {
            //获取根布局的高
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //可用的高和根布局的高的差值
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 1920, visible 1800, gap 120 ≤ 480, so height becomes 1920. With
            // visible 1100 the gap is 820, and the height becomes 1100.
            if (heightDifference <= (usableHeightSansKeyboard / 4)) {
                // restore the original framelayout size
                frameLayoutParams.height = usableHeightSansKeyboard;
            } else {
                frameLayoutParams.height = usableHeightNow;
            }
            //重新设置布局参数
            mChildOfContent.requestLayout();
            //usableHeightPrevious赋值
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        //获取可见的屏幕区域
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        //返回可见区域从top到bottom的高度
        return (r.bottom - r.top);
    }

}
