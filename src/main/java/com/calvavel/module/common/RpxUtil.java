/*
 * Converts design units into whole screen sizes by scaling against the current display width. rpx
 * assumes a layout 750 units wide, and rpx375px assumes one 375 units wide.
 */
package com.calvavel.module.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class RpxUtil {
    // 1、rpx转px
    public static int rpx2px(Context context, float rpxValue) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Example: on a screen 1080 px wide, 375 rpx gives 375*1080/750 = 540 px. The int cast
        // truncates rather than rounds.
        float pxValue = rpxValue * outMetrics.widthPixels / 750;
        return (int) pxValue;
    }

    // 2、rpx转dp
    public static int rpx2dp(Context context, float rpxValue) {
        // The width in dp is rounded to a whole number first, e.g. 1080 px at density 3 gives 360
        // dp.
        float widthDp = (int) (context.getResources().getDisplayMetrics().widthPixels /
                context.getResources().getDisplayMetrics().density + 0.5f);
        float dpValue = (rpxValue * widthDp / 750) + 0.5f;
        return (int) dpValue;
    }

    //375rpx转px
    public static int rpx375px(Context context, float rpxValue) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each unit here is twice the rpx2px unit: 100 on a 1080 px screen gives 288 px.
        float rpxValue2Px = rpxValue * outMetrics.widthPixels / 375;
        return (int) rpxValue2Px;
    }

}
