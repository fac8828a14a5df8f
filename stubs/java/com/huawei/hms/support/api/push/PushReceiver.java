// Stand-in for the Huawei push receiver base class (com.huawei.hms.support.api.push.PushReceiver). The
// app subclasses it and declares the subclass in the manifest for the actions below; onReceive hands each
// delivered intent to the overridable callbacks (all empty here). Each callback gets the intent's extras
// as its Bundle (an empty Bundle if there are none).
//
//   action "com.huawei.android.push.intent.REGISTRATION", extra "device_token" (String)
//       -> onToken (sent by HuaweiPush.HuaweiPushApi.getToken)
//   action "com.huawei.android.push.intent.RECEIVE", extra "msg_data" (byte[], UTF-8 text)
//       -> onPushMsg (sent by whatever plays the push server, e.g. a test)
//   action "com.huawei.android.push.intent.EVENT", extra "event" (String, an Event name such as
//       "NOTIFICATION_OPENED"; other extras, e.g. int "pushNotifyId", pass through) -> onEvent
//   action "com.huawei.intent.action.PUSH_STATE", extra "push_state" (boolean) -> onPushState
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    static final String ACTION_EVENT = "com.huawei.android.push.intent.EVENT";
    static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    static final String EXTRA_TOKEN = "device_token";
    static final String EXTRA_MESSAGE = "msg_data";
    static final String EXTRA_EVENT = "event";
    static final String EXTRA_PUSH_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_MESSAGE.equals(action)) {
            onPushMsg(context, extras.getByteArray(EXTRA_MESSAGE), extras);
        } else if (ACTION_EVENT.equals(action)) {
            onEvent(context, Event.valueOf(extras.getString(EXTRA_EVENT)), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
