/*
 * Two plain constants with no fields, codes or behaviour of their own.
 */
package com.calvavel.module.module;

import java.io.Serializable;

public enum IntercepteOp implements Serializable {

    AuthIdentify,
    SelectCity

}
