/*
 * Handles Huawei push callbacks. The push token is kept in a static field. Each pass-through
 * message is decoded from UTF-8 JSON, its androidUrl is stored statically, and its "message" text
 * is spoken when isSound is "1". Opening a notification or clicking its button cancels that
 * notification by its id.
 */
package com.calvavel.module.broadcast;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.utils.baiDuVoice.TTSUtils;

public class HwForSdcmccReceiver extends PushReceiver {

    public static final String TAG = "HwForSdcmccReceiver";
    private MainActivity mMainActivity;
    /**
     * Null until onToken runs, and then overwritten by each new token.
     */
    public static String  HUAWEI_PUSH_TOKEN;
    /**
     * Shared by every receiver instance. It is overwritten by each pass-through message that is
     * parsed, and by setAndroidUrl.
     */
    public static String  androidUrl;

    public void setAndroidUrl(String androidUrl) {
         HwForSdcmccReceiver.androidUrl = androidUrl;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is only logged and is not kept anywhere.
        String belongId = extras.getString("belongId");
        MyLog.i("belongId为:"+ belongId);
        MyLog.i("Token为:" + token);
        HUAWEI_PUSH_TOKEN = token;
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Any failure here is printed and swallowed, and false is returned either way. This covers
        // bytes that are not valid JSON and a payload without the expected fields.
        try{
            String content = new String(msg, "UTF-8");
            MyLog.i("收到PUSH透传消息,消息内容为:" + content);

            JSONObject jsonObject = JSON.parseObject(content);
            String text = jsonObject.getString("message");
            androidUrl = jsonObject.getString("androidUrl");
            String isSound = jsonObject.getString("isSound");

            if ("1".equals(isSound)){
               TTSUtils.getInstance().speak(text);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
                || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A pushNotifyId of 0, which is also the default when the key is absent, is treated as
            // having no notification to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            MyLog.i("收到通知栏消息点击事件,notifyId:" + notifyId);

            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        super.onEvent(context, event, extras);
    }


    @Override
    public void onPushState(Context context, boolean pushState) {
        MyLog.i("Push连接状态为:" + pushState);
    }

}
