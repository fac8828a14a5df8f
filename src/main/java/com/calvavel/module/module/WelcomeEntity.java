/*
 * Holds an image URL and a link URL, both null until their setters run; the getters return them
 * unchanged.
 */
package com.calvavel.module.module;

/**
 * 欢迎页图片及其链接
 */
public class WelcomeEntity {
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
