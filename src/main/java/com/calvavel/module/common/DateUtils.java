/*
 * Two independent click throttles, each with its own timestamp, plus a pass-through for the
 * current time string.
 */
package com.calvavel.module.common;

/**
 * 时间与防连点
 */
public class DateUtils {

    private static long lastClickTime;
    private static long lastClickTime2;

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return Utils.getCurrentTime();
    }

    /**
     * 500 毫秒内的再次点击算连点
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged, so the window runs from the last
        // accepted click: clicks at 0, 300 and 600 ms give false, true, false.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 首页头部与楼层用：1 秒内的再次点击算连点
     */
    public static synchronized boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime2 < 1000) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }
}
