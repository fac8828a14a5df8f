// Stand-in for ShareSDK's platform lookup (cn.sharesdk.framework.ShareSDK): knows the platforms the
// app names (QQ, Wechat, WechatMoments) and returns null for any other name.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name) || Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
