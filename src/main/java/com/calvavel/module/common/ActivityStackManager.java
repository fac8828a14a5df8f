/*
 * Keeps weak references to the registered activities in one shared list, so that AppExit can
 * finish each one still alive. Both methods are synchronized on the single instance, and each
 * registration first drops entries whose activity was collected or is already finishing.
 */
package com.calvavel.module.common;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开过的 Activity（弱引用，不妨碍回收）；AppExit 关闭全部
 */
public class ActivityStackManager {

    private static final ActivityStackManager instance = new ActivityStackManager();

    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next().get();
            if (a == null || a.isFinishing()) {
                iterator.remove();
            }
        }
        // Duplicates are not checked, so adding the same activity twice stores two references;
        // AppExit copes with this because the first finish() makes the second entry count as
        // finishing.
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * 退出应用：关闭全部 Activity
     */
    public synchronized void AppExit(Context context) {
        for (WeakReference<Activity> ref : activityStack) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
