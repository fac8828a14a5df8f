/*
 * Turns a JSON share payload into ShareSDK parameters tagged with a target platform, ready for
 * ShareManager. Callers create an instance with newInstance, then call fromJsonData on it; both
 * public fields are set there.
 */
package com.calvavel.module.common.share;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;

public class ShareData {

    public Platform.ShareParams shareParams;
    public PlatformType platformType;

    public static ShareData newInstance() {
        return new ShareData();
    }

    public ShareData fromJsonData(JSONObject jsonObject, PlatformType platform) {
        String title = jsonObject.getString("shareTitle");
        String text = jsonObject.getString("shareString");
        String url = jsonObject.getString("shareLink");
        String imageUrl = "";
        // smallImg is optional and defaults to "", so an empty image URL is passed on when the key
        // is absent.
        if (jsonObject.containsKey("smallImg"))
            imageUrl = jsonObject.getString("smallImg");
        String programId = jsonObject.getString("programId");
        String programPath = jsonObject.getString("programPath");


        // Each case creates fresh params, so calling this again on the same instance replaces
        // earlier values. Every case uses the webpage share type.
        switch (platform) {
            case _QQ:
                shareParams = new Platform.ShareParams();
                platformType = PlatformType._QQ;
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case _WeChat:
                shareParams = new Platform.ShareParams();
                platformType = PlatformType._WeChat;
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                break;
            case _WechatMoments:
                shareParams = new Platform.ShareParams();
                platformType = PlatformType._WechatMoments;
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                break;

            default:
                // No constant reaches this branch today. If it ran, platformType would keep its
                // old value, possibly null, and ShareManager would then skip the share.
                shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
        }

        shareParams.setTitle(title);
        shareParams.setText(text);
        shareParams.setImageUrl(imageUrl);
        // The same link is used as the title link and as the page URL.
        shareParams.setTitleUrl(url);
        shareParams.setUrl(url);
        // Returns this so that it can be chained after newInstance().
        return this;
    }

}
