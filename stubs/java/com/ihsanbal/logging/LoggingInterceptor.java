// Stand-in for the ihsanbal LoggingInterceptor library (com.ihsanbal.logging); no registry serves it.
// An OkHttp 4 interceptor that writes each request and response to android.util.Log with the
// priority and tag set on its Builder, in as much detail as its Level asks for.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    private final Level level;
    private final int priority;
    private final String tag;

    private LoggingInterceptor(Builder builder) {
        this.level = builder.level;
        this.priority = builder.priority;
        this.tag = builder.tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (level != Level.BASIC) {
            out.append('\n').append(request.headers());
        }
        if (level == Level.BODY && request.body() != null) {
            RequestBody body = request.body();
            if (isText(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                out.append(buffer.readString(StandardCharsets.UTF_8));
            } else {
                out.append("(").append(body.contentType()).append(" body, ").append(body.contentLength()).append(" bytes)");
            }
        }
        Log.println(priority, tag, out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.println(priority, tag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;

        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (level != Level.BASIC) {
            out.append('\n').append(response.headers());
        }
        ResponseBody body = response.body();
        if (level == Level.BODY && body != null) {
            if (isText(body.contentType())) {
                // peekBody leaves the body for the interceptors and callers after this one.
                out.append(response.peekBody(Long.MAX_VALUE).string());
            } else {
                out.append("(").append(body.contentType()).append(" body, ").append(body.contentLength()).append(" bytes)");
            }
        }
        Log.println(priority, tag, out.toString());
        return response;
    }

    /** Bodies without a type, or of a text, JSON, XML or form type, are written out; others are only sized. */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    public static class Builder {
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String tag = "LoggingI";

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The android.util.Log priority (Log.INFO, Log.WARN, ...) the lines are written with. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
