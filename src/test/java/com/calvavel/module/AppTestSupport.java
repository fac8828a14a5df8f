package com.calvavel.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.server.AppServer;

import java.util.concurrent.Callable;

/** What the tests share: the server stand-in on a free loopback port, and waiting for answers. */
public class AppTestSupport {

    /** Starts the server stand-in and points the app's API at it, with no session. */
    public static AppServer startServer() throws Exception {
        AppServer server = new AppServer(0).start();
        RetrofitUtil.appServerBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        RetrofitUtil.appServerRetrofit = null;
        RetrofitUtil.Cookie = "";
        RetrofitUtil.ectonSessionId = "";
        return server;
    }

    /** Runs the main looper until done holds (at most 10 s): background answers land there. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
