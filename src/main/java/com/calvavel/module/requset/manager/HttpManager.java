/*
 * Holds the app's one Retrofit instance, built over an OkHttp client with client-certificate TLS,
 * a host allow-list, in-memory cookies per host and three interceptors. The static instance runs
 * init when the class loads, and if init throws, the error is only printed and retrofit stays
 * null. resetUrl rebuilds retrofit with a new base URL and adds its host to the list the hostname
 * verifier reads. getService builds API proxies from whichever retrofit is current.
 */
package com.calvavel.module.requset.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.calvavel.module.common.MyLog;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.requset.adapter.EtRxJava2CallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Hosts the hostname verifier accepts; the list is static, only grows and is never cleared.
     */
    private static final List<String> verifyHostNameArray = new ArrayList<>();

    /**
     * Keyed only by host name, so all paths and ports of a host share one cookie list.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    private Retrofit retrofit;
    private static final HttpManager manager = new HttpManager();

    private HttpManager() {
        try {
            init();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void init() throws Throwable {
        // The placeholder, or the server the system property "ecton.server" names (RetrofitUtil).
        String baseUrl = RetrofitUtil.SERVER;
        // A malformed URL throws here, and the constructor catches it, leaving retrofit null.
        URI uri = new URI(baseUrl);
        verifyHostNameArray.add(uri.getHost());
        SSLBean sslBean = new SSLBean();
        // SSLBean has already tried both of its setups; null means both failed.
        if (sslBean.x509TrustManager == null || sslBean.factory == null) {
            throw new Throwable("SSL证书出错");
        }
        // Interceptors run in the order they are added. The signing interceptor comes first, so
        // the logger prints the rewritten request (headers and bodies only in a debuggable build).
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(sslBean.factory, sslBean.x509TrustManager)
                .hostnameVerifier((hostname, session) -> {
                    // Any host not added through init or resetUrl fails verification, and so does a
                    // certificate not issued for the host.
                    if (TextUtils.isEmpty(hostname)) {
                        return false;
                    }
                    return verifyHostNameArray.contains(hostname) && OkHostnameVerifier.INSTANCE.verify(hostname, session);
                })
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each response replaces the host's whole list rather than merging with
                        // it, and cookies are not checked for expiry.
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // Hosts that have no stored cookies get an empty list.
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .addInterceptor(new EtRequestInterceptor())
                .addInterceptor(new LoggingInterceptor.Builder()
                        .setLevel(MyLog.isDebugMode() ? Level.BODY : Level.BASIC)
                        .log(Log.WARN)
                        .tag("HttpManager------")
                        .build())
                .addInterceptor(new EtResponseInterceptor());
        // The call adapter wraps the RxJava2 factory, whose calls subscribe on the io scheduler.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new EtRxJava2CallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())))
                .build();

    }

    /**
     * 重新设置服务器地址
     *
     * @param baseUrl
     * @throws Throwable
     */
    public void resetUrl(String baseUrl) throws Throwable {
        // Hosts added earlier stay allowed, and a host already in the list is not added again.
        URI uri = new URI(baseUrl);
        String host = uri.getHost();
        if (!verifyHostNameArray.contains(host)) {
            verifyHostNameArray.add(host);
        }
        // newBuilder keeps the client, converter and adapter, changing only the base URL; services
        // made earlier keep the old base URL.
        retrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
    }

    /**
     * 获取请求的接口
     *
     * @param tClass 请求接口
     * @param <T>    请求接口类型
     * @return tClass 接口实例
     */
    public <T> T getService(Class<T> tClass) {
        // Each call creates a new proxy bound to the current retrofit.
        return retrofit.create(tClass);
    }

    /**
     * Forgets the session cookies (on logout, with RetrofitUtil.Cookie).
     */
    public void clearCookies() {
        // Clears the cookies of every host.
        cookieStore.clear();
    }

    public static HttpManager getManager() {
        return manager;
    }
}
