/*
 * Reads device facts from Build, Settings.Secure and the telephony service, and returns them as
 * pixel sizes, flags or strings; most of the strings pass through one ASCII filter. Identifier
 * lookups switch to ANDROID_ID from API 29 and catch their failures, so a missing permission,
 * service or application instance gives an empty string instead of an exception.
 */
package com.calvavel.module.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.calvavel.module.MainApplication;

/**
 * 手机信息。字符串结果会放进请求头，所以总是非 null 的 ASCII（取不到时为 ""）
 */
public class PhoneMessage {

    public static boolean isMatchingHuawei() {
        // equalsIgnoreCase matches the manufacturer in any letter case, so "HUAWEI" and "Huawei"
        // both count.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMatchingXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 状态栏高度(px)，取不到时为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform defines no such dimen, and the check turns
        // that into a height of 0 instead of a failed resource lookup.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String getRandomUUID() {
        return Utils.getRandomUUID();
    }

    /**
     * ANDROID_ID，API 29 起代替 IMEI/IMSI
     */
    public static String getDeviceId() {
        try {
            return ascii(Settings.Secure.getString(MainApplication.getIns().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return ascii(Build.MODEL);
    }

    public static String getPhoneVersion() {
        return ascii(Build.VERSION.RELEASE);
    }

    public static String getIMSI(Context context) {
        return telephonyId(context, false);
    }

    public static String getIMEI(Context context) {
        return telephonyId(context, true);
    }

    /**
     * IMEI 或 IMSI：API 29 起用 ANDROID_ID；没有读手机状态的权限时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String telephonyId(Context context, boolean imei) {
        // From API 29 a request for IMEI and one for IMSI both return the same ANDROID_ID value,
        // so the imei flag matters only on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getDeviceId();
        }
        try {
            // Without the runtime grant nothing is read and the method falls through to ""; a null
            // telephony manager or a SecurityException is caught the same way.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return ascii(imei ? tm.getDeviceId() : tm.getSubscriberId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * null 变 ""，去掉可见 ASCII 以外的字符
     */
    private static String ascii(String value) {
        if (value == null) {
            return "";
        }
        // Only characters 0x20 to 0x7E are kept, so a tab, a newline or any non-ASCII letter is
        // dropped: "Model\t7é" becomes "Model7".
        return value.replaceAll("[^\\x20-\\x7E]", "");
    }
}
