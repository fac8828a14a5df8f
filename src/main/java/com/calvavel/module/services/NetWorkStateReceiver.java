/*
 * Listens for connectivity broadcasts and reads whether Wi-Fi and mobile data are each connected,
 * logging which of the four combinations holds. The two flags are joined into a string such as
 * "true_false" and compared with the static lastStatus. When that string differs from the last one
 * and the user is logged in, showChanged may open NetWorkChangeDialogActivity in a new task. The
 * dialog is skipped on the first change in the process (static firstLoad), when the foreground
 * activity is not one of the app's own screens, and when the dialog is already on top. Both
 * statics are shared by every instance.
 */
package com.calvavel.module.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.calvavel.module.MainApplication;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.ui.activity.NetWorkChangeDialogActivity;

import java.util.List;

/**
 * 网络广播监听
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

  /**
   * Starts true; the first call to showChanged only flips it to false and returns, so that first
   * change opens no dialog.
   */
  public static boolean firstLoad = true;
  /**
   * Holds the last "wifi_mobile" string. No built status can equal its initial value, because
   * every built status contains an underscore.
   */
  public static String lastStatus = "";

  @Override public void onReceive(Context context, Intent intent) {
    ConnectivityManager connectivityManager =
      (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (null == connectivityManager) {
      return;
    }
    NetworkInfo wifiNetworkInfo =
      connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    NetworkInfo mobNetworkInfo =
      connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    // If either network type has no info, the broadcast is ignored entirely, and lastStatus keeps
    // its previous value.
    if (wifiNetworkInfo == null || mobNetworkInfo == null) {
      return;
    }

    if (wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {
      Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
      MyLog.i("WIFI已连接,移动数据已连接");
    } else if (wifiNetworkInfo.isConnected() && !mobNetworkInfo.isConnected()) {
      MyLog.i("WIFI已连接,移动数据已断开");
    } else if (!wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {
      MyLog.i("WIFI已断开,移动数据已连接");
    } else {
      MyLog.i("WIFI已断开,移动数据已断开");
    }

    // Gives one of four values. For example, Wi-Fi up with mobile down gives "true_false".
    String status = wifiNetworkInfo.isConnected() + "_" + mobNetworkInfo.isConnected();

    // Repeated broadcasts that report the same state do not reopen the dialog.
    if (!status.equals(lastStatus)) {
      if (MainApplication.getIns().isLogin()) {
        showChanged(context);
      }
    }

    // This runs even when the user is logged out, so a change seen while logged out is not
    // replayed after login.
    lastStatus = status;
  }

  /**
   * Returns the class name of the top activity in the most recent task, or null when the task list
   * is null or empty.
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

  public void showChanged(Context context) {
    if (firstLoad) {
      firstLoad = !firstLoad;
      return;
    }
    String topName = getTopActivityName(context);
    if (topName != null && !topName.equals("")) {
      // A plain substring test on the package name limits the dialog to this app's own screens.
      if (!topName.contains("com.calvavel.module")) {
        return;
      }
      // Stops a second copy of the dialog being stacked on the one already showing.
      if (topName.contains("NetWorkChangeDialogActivity")) {
        return;
      }
      Intent intent = new Intent(context, NetWorkChangeDialogActivity.class);
      // NEW_TASK is needed because a receiver's context is not an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
