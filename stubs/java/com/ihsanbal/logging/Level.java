// Stand-in for the ihsanbal LoggingInterceptor library (com.ihsanbal.logging); no registry serves it.
package com.ihsanbal.logging;

/** How much of each exchange LoggingInterceptor writes to the log. */
public enum Level {
    /** Nothing. */
    NONE,
    /** Method, URL, response code and time. */
    BASIC,
    /** BASIC plus the headers. */
    HEADERS,
    /** HEADERS plus the request and response bodies. */
    BODY
}
