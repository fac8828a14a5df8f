// Stand-in for the MobSDK entry point of ShareSDK (com.mob.MobSDK), which this machine does not have.
// There is no share service here, so init has nothing to set up; sharing answers through
// cn.sharesdk.framework.Platform.share.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
