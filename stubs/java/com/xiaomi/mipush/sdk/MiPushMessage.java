// Stand-in for a Xiaomi push message (com.xiaomi.mipush.sdk.MiPushMessage): its content is the payload
// a delivered intent carries (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
