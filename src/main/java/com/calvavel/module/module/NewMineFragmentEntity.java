/*
 * Carries a card's title, subtitle and URL through getter and setter pairs; each field stays null
 * until set, so callers must allow for null.
 */
package com.calvavel.module.module;

/**
 * 我的页资产卡片（卡、代金、券等）
 */
public class NewMineFragmentEntity {
    private String title;
    private String subtitle;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
