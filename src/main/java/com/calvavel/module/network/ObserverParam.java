package com.calvavel.module.network;

import com.calvavel.module.baseui.BaseActivity;

/**
 * What a GeneralObserver does besides calling back: the screen that shows the waiting dialog, and
 * whether a session-invalid answer logs the user out. Both are off unless asked for.
 */
public class ObserverParam {

    BaseActivity context;
    boolean loadingDialog;
    boolean singleLoginEnable;
    boolean restApi;

    public ObserverParam() {
    }

    public ObserverParam(BaseActivity context) {
        this.context = context;
    }

    public ObserverParam addContext(BaseActivity context) {
        this.context = context;
        return this;
    }

    /** Shows the context's waiting dialog from subscription until the answer. */
    public ObserverParam loadingDialog(boolean loadingDialog) {
        this.loadingDialog = loadingDialog;
        return this;
    }

    /** A session-invalid answer (the session expired, or the account logged in elsewhere) logs out. */
    public ObserverParam singleLoginEnable(boolean singleLoginEnable) {
        this.singleLoginEnable = singleLoginEnable;
        return this;
    }

    /** Set by the callers on background calls with no screen; the observer does nothing else for it. */
    public ObserverParam restApi(boolean restApi) {
        this.restApi = restApi;
        return this;
    }
}
