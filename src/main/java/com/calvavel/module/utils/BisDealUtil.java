package com.calvavel.module.utils;

/**
 * 推送深链接：...&contentId=消息id... 拆成页面链接与消息 id
 */
public class BisDealUtil {

    private static final String CONTENT_ID = "&contentId=";

    /**
     * 去掉 &contentId=值 后的链接
     */
    public static String obtainUrlClsName(String deepLinkUrl) {
        int start = deepLinkUrl.indexOf(CONTENT_ID);
        if (start < 0) {
            return deepLinkUrl;
        }
        int end = deepLinkUrl.indexOf('&', start + CONTENT_ID.length());
        return deepLinkUrl.substring(0, start) + (end < 0 ? "" : deepLinkUrl.substring(end));
    }

    /**
     * contentId 的值（消息 id），没有时为 ""
     */
    public static String obtainValueName(String deepLinkUrl) {
        int start = deepLinkUrl.indexOf(CONTENT_ID);
        if (start < 0) {
            return "";
        }
        start += CONTENT_ID.length();
        int end = deepLinkUrl.indexOf('&', start);
        return end < 0 ? deepLinkUrl.substring(start) : deepLinkUrl.substring(start, end);
    }
}
