package com.calvavel.module.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.calvavel.module.MainApplication;

import java.util.List;

/**
 * 系统状态
 */
public class SystemUtils {

    /**
     * 本应用进程是否在前台
     */
    public static boolean isAppOnForeground() {
        MainApplication app = MainApplication.getIns();
        if (app == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = app.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
