/*
 * Callback that hands an untyped Object back to its implementer.
 */
package com.calvavel.module.listener;

public interface PageSkipCallbackListener {
    void pageSkipComeback(Object data);
}
