/*
 * Receives the app's own Umeng broadcast action. It keeps the last non-empty device token in a
 * static field and hands any non-empty "custom" payload to PushMessagePaser, which routes the
 * message.
 */
package com.calvavel.module.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvavel.module.common.MyLog;

public class UmengBroadcast extends BroadcastReceiver {

    public static final String UmengBroadcastAction = "com.ecton.app.broadcast.UmengBroadcast.Action";
    private static final String TAG = UmengBroadcast.class.getName();

    /**
     * Starts as "", and only a non-empty token in a broadcast replaces it.
     */
    public static String deviceToken = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored entirely.
        if (UmengBroadcastAction.equals(intent.getAction())) {
            String token = intent.getStringExtra("deviceToken");
            if (!TextUtils.isEmpty(token)) {
                deviceToken = token;
            }

            String custom = intent.getStringExtra("custom");
            if (!TextUtils.isEmpty(custom)){

                MyLog.i("----------------+++++++++++++++++++---------------" + custom);

                new PushMessagePaser(context , custom);
            }
        }

    }
}
