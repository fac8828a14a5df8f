/*
 * Fluent description of a page to open. newInstance starts from defaults: target class
 * WebViewActivity, needLogin true and isShowClose true. Each chained setter changes this same
 * object and returns it, so a call chain builds one instance. extra() reads back the extra string,
 * and skipComebackRegister attaches an optional callback listener.
 */
package com.calvavel.module.module;

import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.listener.PageSkipCallbackListener;

import java.io.Serializable;

public class PageParam implements Serializable {

    public String url;

    public String title;

    public String extra;

    /**
     * Defaults to true; callers must call needLogin(false) explicitly to open a page without
     * login.
     */
    public boolean needLogin = true;

    public PageSkipCallbackListener skipCallbackListener;

    public boolean isShowClose = true;

    /**
     * Defaults to WebViewActivity, so a PageParam built without toClass targets that activity.
     */
    public Class<?> cls = WebViewActivity.class;

    public static PageParam newInstance() {
        return new PageParam();
    }

    public PageParam toClass(Class<?> cls) {
        this.cls = cls;
        return this;
    }

    public PageParam url(String url) {
        this.url = url;
        return this;
    }

    public PageParam title(String title) {
        this.title = title;
        return this;
    }

    public PageParam needLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    public PageParam extra(String value) {
        this.extra = value;
        return this;
    }

    public PageParam isShowClose(boolean value) {
        this.isShowClose = value;
        return this;
    }

    public String extra() {
        return this.extra;
    }

    /**
     * Replaces any listener set before; passing null clears it.
     */
    public PageParam skipComebackRegister(PageSkipCallbackListener skipCallbackListener) {
        this.skipCallbackListener = skipCallbackListener;

        return this;
    }
}
