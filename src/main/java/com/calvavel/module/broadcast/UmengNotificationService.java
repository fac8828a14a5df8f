/*
 * Shows a notification for each Umeng message and speaks its text when the custom payload asks for
 * sound. The "body" extra is parsed into text, title and custom fields. A notification that opens
 * MainActivity with the raw message is then posted, and finally initVoice decides whether to
 * speak. notificationManager is assigned in onMessage before createNotificationChannel uses it.
 */
package com.calvavel.module.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ecton.app.R;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.utils.baiDuVoice.TTSUtils;
import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

    private String CHANNEL_ID = "com.calvavel.module.broadcast";
    private String CHANNEL_NAME = "友盟推送";

    Notification.Builder mBuilder;
    NotificationManager notificationManager;
    /**
     * Static, so the counter is shared by every service instance in the process. It yields 10, 11,
     * 12 and so on, which keeps each PendingIntent distinct so FLAG_UPDATE_CURRENT does not
     * overwrite an earlier notification's extras.
     */
    static int msgReqeustCode = 10;

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        // The "body" extra is JSON whose "body" field holds another JSON document. For example,
        // {"body":"{\"text\":\"t\",\"title\":\"T\"}"} needs a second parse to reach text and
        // title.
        String resultJson = JSON.parseObject(message).getString("body");
        JSONObject object = JSON.parseObject(resultJson);
        String text = object.getString("text");
        String custom = object.getString("custom");
        // isSound is read only when custom starts with "{". Otherwise it stays null and nothing is
        // spoken.
        String isSound = custom == null || !custom.startsWith("{") ? null : JSON.parseObject(((JSON) JSON.parse(custom)).toJSONString()).getString("isSound");
        String title = object.getString("title");

        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later require a channel before a notification can be posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            mBuilder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(this);
        }

        mBuilder.setContentText(text);
        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.drawable.app_logo);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setOngoing(true);
        mBuilder.setAutoCancel(true);
        mBuilder.setShowWhen(true);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("umengNotificationMessage", message);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Android 12 and later require a PendingIntent to declare a mutability flag such as
        // FLAG_IMMUTABLE.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, msgReqeustCode++, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The fixed id 1 makes each new message replace the previously shown notification.
        notificationManager.notify(1, mBuilder.build());

        initVoice(text,isSound);
    }


    private void initVoice(String text, String isSound) {
        if ("1".equals(isSound)){
            TTSUtils.getInstance().speak(text);

        }
    }

    /**
     * notificationManager must already be set, which onMessage does just before calling this.
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }
}
