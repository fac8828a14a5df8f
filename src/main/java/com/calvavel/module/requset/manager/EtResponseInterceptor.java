package com.calvavel.module.requset.manager;

import com.calvavel.module.network.RetrofitUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session the server sets: the cookies of a response that sets any go to
 * RetrofitUtil.Cookie ("name=value; name=value"), and the value of the ectonSessionId cookie to
 * RetrofitUtil.ectonSessionId. Answers that set no cookie leave both as they are.
 */
class EtResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<Cookie> cookies = Cookie.parseAll(response.request().url(), response.headers());
        if (!cookies.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Cookie cookie : cookies) {
                if (builder.length() > 0) {
                    builder.append("; ");
                }
                builder.append(cookie.name()).append('=').append(cookie.value());
                if ("ectonSessionId".equals(cookie.name())) {
                    RetrofitUtil.ectonSessionId = cookie.value();
                }
            }
            RetrofitUtil.Cookie = builder.toString();
        }
        return response;
    }
}
