package com.ihsanbal.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingInterceptorTest {

    @Test
    public void logsBothBodiesAndLeavesTheResponseReadable() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor.Builder().setLevel(Level.BODY).log(Log.WARN).tag("HttpManager------").build())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                                .body(ResponseBody.create("{\"resultCode\":0}", MediaType.get("application/json"))).build();
                    }
                })
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1/api/login")
                .post(RequestBody.create("telNum=abc", MediaType.get("application/x-www-form-urlencoded"))).build();

        Response response = client.newCall(request).execute();

        assertEquals("{\"resultCode\":0}", response.body().string());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HttpManager------");
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("POST http://127.0.0.1/api/login") && logs.get(0).msg.contains("telNum=abc"));
        assertTrue(logs.get(1).msg, logs.get(1).msg.contains("<-- 200") && logs.get(1).msg.contains("{\"resultCode\":0}"));
    }
}
