/*
 * Writes info and error lines under one tag, and only when the running package is debuggable; the
 * check runs on every call.
 */
package com.calvavel.module.common;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.calvavel.module.MainApplication;

/**
 * 日志：只在可调试(debuggable)的包里输出
 */
public class MyLog {

    private static final String TAG = "MyLog";

    public static boolean isDebugMode() {
        MainApplication app = MainApplication.getIns();
        // Before the application instance exists, this returns false and nothing is logged.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void i(String msg) {
        if (isDebugMode()) {
            // String.valueOf turns a null message into the text "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebugMode()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
