/*
 * Share targets that ShareData and ShareManager map to SDK platforms.
 */
package com.calvavel.module.common.share;

public enum PlatformType {
    _QQ,
    _WeChat,
    _WechatMoments
}
