// Stand-in for the Xiaomi push receiver base class (com.xiaomi.mipush.sdk.PushMessageReceiver). The app
// subclasses it and declares the subclass in the manifest for the two actions below; onReceive hands each
// delivered intent to the overridable callbacks (all empty here).
//
// Messages (sent by whatever plays the push server, e.g. a test):
//   action "com.xiaomi.mipush.RECEIVE_MESSAGE"
//   extra  "message_type" (String): "pass_through"         -> onReceivePassThroughMessage
//                                   "notification_arrived" -> onNotificationMessageArrived
//                                   "notification_clicked" -> onNotificationMessageClicked
//                                   "message"              -> onReceiveMessage
//                                   anything else          -> ignored
//   extra  "content" (String): the message content (MiPushMessage.getContent())
// Command results (sent by MiPushClient.registerPush):
//   action "com.xiaomi.mipush.COMMAND_RESULT"
//   extras "command" (String), "command_arguments" (ArrayList<String>), "result_code" (long, 0 = success; -1 if absent), "reason" (String)
//   -> for command "register": onReceiveRegisterResult, then onCommandResult; any other: onCommandResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";
    static final String EXTRA_RESULT_CODE = "result_code";
    static final String EXTRA_REASON = "reason";
    static final String COMMAND_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT));
            Logger.log("receive message, type=" + type);
            if ("pass_through".equals(type)) {
                onReceivePassThroughMessage(context, message);
            } else if ("notification_arrived".equals(type)) {
                onNotificationMessageArrived(context, message);
            } else if ("notification_clicked".equals(type)) {
                onNotificationMessageClicked(context, message);
            } else if ("message".equals(type)) {
                onReceiveMessage(context, message);
            }
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS),
                    intent.getLongExtra(EXTRA_RESULT_CODE, -1L), intent.getStringExtra(EXTRA_REASON));
            Logger.log("command result, command=" + message.getCommand() + " resultCode=" + message.getResultCode());
            if (COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
