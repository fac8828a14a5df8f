package com.calvavel.module.upgrade;

/**
 * 版本更新信息；type "2" 为可选更新，"3" 为强制更新
 */
public class SoftUpdateBean {
    private String apkUrl;
    private String type;
    private String updateInfo;
    private String suggestVersion;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setSuggestVersion(String suggestVersion) {
        this.suggestVersion = suggestVersion;
    }
}
