/*
 * Ends the login session when the broadcast arrives, but only if the user is logged in. It keeps
 * the main mobile number, clears the user info, posts Constant.LOGOUT on the default EventBus, and
 * blanks the Retrofit cookie and session id along with the HTTP manager's cookies. This cleanup
 * runs whatever is in the foreground. A LogoutActivity carrying a tip is then opened only when the
 * top activity belongs to the app's package. The tip comes from the "tip" extra or, failing that,
 * from two string resources placed around the saved mobile number.
 */
package com.calvavel.module.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Constant;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.requset.manager.HttpManager;
import com.calvavel.module.ui.activity.LogoutActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * session失效
 */
public class SessionStatusBroadcastReceiver extends BroadcastReceiver {

  public SessionStatusBroadcastReceiver() {
  }

  private Context context;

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

    //当前是否登录的状态
    if (!MainApplication.getIns().isLogin()) return;

    // Read before any state is cleared, so that the default tip below can include it.
    String mainAppMobile = MainApplication.getIns().getMainAppMobile();

    MainApplication.getIns().setUserInfo(null);

    // Lets subscribers react to the logout while the receiver carries on with its own cleanup.
    EventBus.getDefault().post(Constant.LOGOUT);

    RetrofitUtil.Cookie = "";

    RetrofitUtil.ectonSessionId = "";

    HttpManager.getManager().clearCookies();

    // The cleanup above has already run; this check only decides whether the logout screen is
    // shown.
    String topName = getTopActivityName(context);

    if (topName == null || topName.equals("")) return;

    if (!topName.contains("com.calvavel.module")) return;

    String tip = intent.getStringExtra("tip");

    // A missing or empty extra gets the default text: the mobile tip resource, then the saved
    // number, then the default tip resource.
    if (tip == null || tip.equals("")) {
      tip = context.getResources().getString(R.string.sesseion_invalide_logout_mobile_tip)
        + mainAppMobile
        + context.getResources().getString(R.string.sesseion_invalide_logout_default_tip);
    }

    Intent logoutIntent = new Intent(context, LogoutActivity.class);
    logoutIntent.putExtra("tip", tip);
    // A new task is needed because the receiver's context is not an activity.
    logoutIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(logoutIntent);
  }
}
