/*
 * Holds six string settings behind plain getters and setters, with no checks, defaults or derived
 * values. Each field is null until its setter runs, and each getter returns exactly what was last
 * stored.
 */
package com.calvavel.module.module;

public class AppInitModel {
    /**
     * No setter here normalises its input, so empty strings and nulls pass through unchanged.
     */
    private String appServerBaseUrl;
    private String baseUrl;
    private String discoverHoder;
    private String secretKey;
    private String passKey;
    private String placeholder;

    public String getAppServerBaseUrl() {
        return appServerBaseUrl;
    }

    public void setAppServerBaseUrl(String appServerBaseUrl) {
        this.appServerBaseUrl = appServerBaseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getDiscoverHoder() {
        return discoverHoder;
    }

    public void setDiscoverHoder(String discoverHoder) {
        this.discoverHoder = discoverHoder;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPassKey() {
        return passKey;
    }

    public void setPassKey(String passKey) {
        this.passKey = passKey;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
