// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient). This machine has no Xiaomi
// push service: registering makes a registration id (a random UUID) and broadcasts the "register"
// command result with it, result code 0, to this app's PushMessageReceiver (action
// com.xiaomi.mipush.COMMAND_RESULT, see PushMessageReceiver), as the push service would.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(UUID.randomUUID().toString());
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, PushMessageReceiver.COMMAND_REGISTER);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS, arguments);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        context.sendBroadcast(intent);
    }
}
