// Stand-in for the Huawei push API (com.huawei.hms.support.api.push.HuaweiPush). This machine has no
// Huawei push service: getToken makes a token (a random UUID) and broadcasts it to this app's
// PushReceiver (action com.huawei.android.push.intent.REGISTRATION, extra "device_token", see
// PushReceiver), which hands it to onToken, as the push service would.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {

    public static final Object PUSH_API = new Object();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context context = client.getContext();
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_TOKEN, UUID.randomUUID().toString());
            context.sendBroadcast(intent);
            return new PendingResult<TokenResult>(new TokenResult());
        }
    }
}
