package com.calvavel.module.common;

import android.content.Context;

/**
 * 旧名字：IMEI 见 PhoneMessage，dp 转 px 见 Utils
 */
public class PhoneInfoUtils {

    public static String getIMEI(Context context) {
        return PhoneMessage.getIMEI(context);
    }

    public static int dip2px(Context context, int dp) {
        return Utils.dp2px(context, dp);
    }
}
