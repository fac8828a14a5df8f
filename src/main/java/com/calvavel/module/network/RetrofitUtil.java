package com.calvavel.module.network;

import com.calvavel.module.requset.manager.HttpManager;

import okhttp3.HttpUrl;

/**
 * Server addresses, the session the server set, and the API service. The transport (certificates,
 * host check, cookies, request signing) is HttpManager's.
 */
public class RetrofitUtil {

    /**
     * The server until initApp names another. The system property "ecton.server" (a base URL such
     * as http://127.0.0.1:8080/) replaces the placeholder for runs and tests on this machine.
     */
    public static final String SERVER = System.getProperty("ecton.server", "https://api.example:809/server/");

    /** Base of the web pages (StaticParam builds its page URLs from it once, at class load). */
    public static String baseUrl = SERVER;
    /** Base of the API server. */
    public static String appServerBaseUrl = SERVER;
    /** The API service for appServerBaseUrl; null makes appApi() build it again. */
    public static AppApi appServerRetrofit;

    /** The session the server set (EtResponseInterceptor): all its cookies, and the session id. */
    public static String Cookie = "";
    public static String ectonSessionId = "";

    public interface IGetHost {
        String hostDomain = HttpUrl.get(appServerBaseUrl).host();
    }

    /**
     * Points HttpManager at url (which also lets its host pass the host check) and returns a
     * service for it. Services made earlier keep their own base URL.
     */
    public static synchronized AppApi Api(String url) {
        try {
            HttpManager.getManager().resetUrl(url);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return HttpManager.getManager().getService(AppApi.class);
    }

    public static synchronized AppApi appApi() {
        if (appServerRetrofit == null) {
            appServerRetrofit = Api(appServerBaseUrl);
        }
        return appServerRetrofit;
    }
}
