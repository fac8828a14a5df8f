// Stand-in for the Huawei push token request result (com.huawei.hms.support.api.push.TokenResult). As
// with the real push service, the token itself reaches the app through PushReceiver.onToken.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
