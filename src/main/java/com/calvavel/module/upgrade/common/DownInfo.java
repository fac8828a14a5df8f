package com.calvavel.module.upgrade.common;

/**
 * 一次下载：地址、保存路径和回调
 */
public class DownInfo {
    private String url;
    private String savePath;
    private HttpProgressOnNextListener listener;

    public DownInfo(String url, HttpProgressOnNextListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public HttpProgressOnNextListener getListener() {
        return listener;
    }
}
