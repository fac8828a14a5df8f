package com.calvavel.module.network;

import java.util.HashMap;

/**
 * The form fields of one API request (sent through AppApi's @FieldMap, or copied into a multipart
 * body by the caller).
 */
public class CmccNewMap extends HashMap<String, String> {

    /** A new, empty map each call. */
    public static CmccNewMap getInstance() {
        return new CmccNewMap();
    }

    public CmccNewMap setKeyValue(String key, String value) {
        put(key, value);
        return this;
    }

    /**
     * Marks the map as ready to send. The signature itself needs nothing from here: the signing
     * interceptor of HttpManager (EtRequestInterceptor) adds cstamp and the common fields to every
     * request when it is sent, takes telNum, password, secret and uniqueKey from the request's
     * fields where they are set, and adds sign over them.
     */
    public CmccNewMap generateSign() {
        return this;
    }
}
