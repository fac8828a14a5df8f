/*
 * Turns a broadcast into a password prompt. Nothing happens when the user is logged out or the
 * foreground activity is not one of the app's screens. Otherwise the msg, url and isInvalid extras
 * are copied into a new PasswordPassdueActivity, but only when isInvalid is "1", "2" or "3". Any
 * other value, including a missing extra, opens nothing.
 */
package com.calvavel.module.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calvavel.module.MainApplication;
import com.calvavel.module.ui.activity.PasswordPassdueActivity;

import java.util.List;

/**
 * 修改密码的提示
 */
public class PasswordPassdueBroadcastReceiver extends BroadcastReceiver {
  /**
   * Public no-argument constructor, the form the platform needs to create a receiver by itself.
   */
  public PasswordPassdueBroadcastReceiver() {
  }

  private Context context;

  /**
   * Gives the top activity's class name for the most recent task, or null when no task is
   * reported.
   */
  public static String getTopActivityName(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
    if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
      ComponentName componentName = runningTaskInfo.get(0).topActivity;
      return componentName.getClassName();
    }
    return null;
  }

  @Override public void onReceive(Context context, Intent intent) {
    this.context = context;

    if (!MainApplication.getIns().isLogin()) return;

    String topName = getTopActivityName(context);

    // A null or empty name means the foreground is unknown, so no prompt is shown.
    if (topName == null || topName.equals("")) return;

    if (!topName.contains("com.calvavel.module")) return;

    String msg = intent.getStringExtra("msg");
    String url = intent.getStringExtra("url");
    String isInvalid = intent.getStringExtra("isInvalid");

    // Calling equals on the literals keeps a missing isInvalid extra from throwing.
    if ("1".equals(isInvalid) || "2".equals(isInvalid) || "3".equals(isInvalid)) {
      Intent intent1 = new Intent(context, PasswordPassdueActivity.class);
      intent1.putExtra("msg", msg);
      intent1.putExtra("url", url);
      intent1.putExtra("isInvalid", isInvalid);
      // A new task is required to start an activity from a receiver context, and the prompt stays
      // out of the recents list.
      intent1.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent1);
    }
  }
}
