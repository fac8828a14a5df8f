/*
 * Lazily created singleton that sends a prepared ShareData to the matching ShareSDK platform and
 * reports the outcome through the caller's listener. ShareData's platform type selects the SDK
 * platform, and the prepared parameters are then shared.
 */
package com.calvavel.module.common.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareManager {

    static ShareManager mShareManager;

    /**
     * Lazy creation with a check inside a lock, so concurrent first calls create only one
     * instance.
     */
    public static ShareManager getInstance() {
        if (mShareManager == null) {
            synchronized (ShareManager.class) {
                if (mShareManager == null) {
                    mShareManager = new ShareManager();
                }
            }
        }
        return mShareManager;
    }

    /**
     * Holds the platform chosen by the most recent share; each call to shareData overwrites it.
     */
    Platform mCurrentPlatform;

    /**
     * 分享
     *
     * @param data     数据
     * @param listener 回调监听
     */
    public void shareData(ShareData data, PlatformActionListener listener) {
        // Incomplete data is ignored silently, and the listener is never called.
        if (data == null || data.platformType == null || data.shareParams == null) {
            return;
        }
        Platform.ShareParams params = data.shareParams;

        switch (data.platformType) {
            case _QQ:
                mCurrentPlatform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case _WeChat:
                mCurrentPlatform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case _WechatMoments:
                mCurrentPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
        }

        // ShareSDK.getPlatform can yield null, for example when the platform is not registered;
        // the share is then dropped without a callback.
        if (mCurrentPlatform == null) {
            return;
        }
        // Forces the webpage type whatever ShareData set.
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The listener is set before share so that it receives this share's result callbacks.
        mCurrentPlatform.setPlatformActionListener(listener);
        mCurrentPlatform.share(params);
    }
}
