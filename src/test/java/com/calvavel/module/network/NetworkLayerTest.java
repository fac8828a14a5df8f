package com.calvavel.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.services.SessionStatusBroadcastReceiver;
import com.calvavel.server.AppServer;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** RetrofitUtil.appApi() over HttpManager's client against a small server on 127.0.0.1, as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private HttpServer server;
    /**
     * Overwritten on every request, so they describe only the most recent call.
     */
    private String path, cookieSent, type, body;
    /**
     * Rebuilt from the body on each request; a pair without "=" maps to the empty string, and
     * multipart bodies give keys the tests never read.
     */
    private final Map<String, String> form = new HashMap<>();
    /** The next answer; null drops the connection. */
    private String answer;
    /**
     * Reply status; it stays 200 unless a test changes it, and JUnit builds a fresh instance for
     * each test.
     */
    private int status = 200;
    /**
     * When non-null, it is sent as a Set-Cookie header on the reply.
     */
    private String setCookie;

    /**
     * After call returns, at most one of these is non-null, since call resets both first.
     */
    private JSONObject success, error;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when the base URL
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            cookieSent = exchange.getRequestHeaders().getFirst("Cookie");
            type = exchange.getRequestHeaders().getFirst("Content-Type");
            body = read(exchange.getRequestBody());
            form.clear();
            // Splitting on "&" and then on the first "=" only, with URL decoding, recovers a value
            // such as "C++ & C#" that the client percent-encoded.
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // Closing without sending headers drops the connection, which the client sees as a
            // failed call.
            if (answer == null) {
                exchange.close();
                return;
            }
            if (setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            // The content length is the UTF-8 byte count, not the character count, because answers
            // carry Chinese text.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // As initApp does when the server names another address.
        RetrofitUtil.appServerBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Nulling the cached instance makes appApi build a new Retrofit against appServerBaseUrl.
        RetrofitUtil.appServerRetrofit = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void answersReachOnSuccessOrOnErrorAndRequestsGoSignedWithTheSession() throws Exception {
        answer = "{\"resultCode\":0,\"resultObj\":{\"nickName\":\"张三\"}}";
        setCookie = "ectonSessionId=s1; Path=/";
        call(RetrofitUtil.appApi().login(CmccNewMap.getInstance().setKeyValue("telNum", "T1")
                .setKeyValue("password", "P1").setKeyValue("uniqueKey", "U1")
                .setKeyValue("loginToken", "L1").generateSign()), new ObserverParam());
        assertEquals("张三", success.getJSONObject("resultObj").getString("nickName"));
        assertNull(error);
        assertEquals("/app/login", path);
        assertEquals("L1", form.get("loginToken"));
        // The expected sign is recomputed as the lowercase hex MD5 of the fixed prefix followed by
        // cstamp, telNum, password, secret and uniqueKey, in that order, using the cstamp and
        // secret the client actually sent.
        assertEquals(md5("YOUR_SIGN_SALT" + form.get("cstamp") + "T1" + "P1" + form.get("secret") + "U1"),
                form.get("sign").toLowerCase());
        // The session id from the login reply's cookie is kept in RetrofitUtil and, as the next
        // call shows, sent back as a Cookie header.
        assertEquals("s1", RetrofitUtil.ectonSessionId);
        // A build that is not debuggable logs no bodies or headers, so no password and no token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpManager------")) {
            // The message is passed as the assertion text, so a failing log line shows itself.
            assertFalse(item.msg, item.msg.contains("password") || item.msg.contains("zttk"));
        }

        answer = "{\"resultCode\":1,\"resultMessage\":\"验证码错误\"}";
        setCookie = null;
        // A non-zero resultCode reaches onError with the whole answer, while the form still
        // reaches the server.
        call(RetrofitUtil.appApi().searchByKeyword(CmccNewMap.getInstance().setKeyValue("wd", "电影").generateSign()),
                new ObserverParam());
        assertNull(success);
        assertEquals("验证码错误", error.getString("resultMessage"));
        assertEquals("电影", form.get("wd"));
        assertEquals("ectonSessionId=s1", cookieSent);
    }

    @Test
    public void fieldsReachTheServerAsTheScreensSetThem() {
        answer = "{\"resultCode\":0}";
        call(RetrofitUtil.appApi().searchByKeyword(CmccNewMap.getInstance().setKeyValue("wd", "C++ & C#").generateSign()),
                new ObserverParam());
        assertEquals("C++ & C#", form.get("wd"));

        // As RealNameAuthenticationStateActivity builds it, with a scan result of more than 1 KB.
        String scan = String.format("%01200d", 7);
        call(RetrofitUtil.appApi().authIdentify(new MultipartBody.Builder().addFormDataPart("occupation", "2")
                .addFormDataPart("sdkScanInfo", scan).build()), new ObserverParam());
        assertTrue(type, type.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"occupation\"") && body.contains(scan));
    }

    @Test
    public void failedCallsBecomeErrorAnswers() {
        answer = null;
        call(RetrofitUtil.appApi().heartbeat(CmccNewMap.getInstance().generateSign()), new ObserverParam());
        assertNull(success);
        // A dropped connection becomes an error answer with resultCode -501 instead of an
        // exception.
        assertEquals(-501, error.getIntValue("resultCode"));

        answer = "<html>Internal Server Error</html>";
        status = 500;
        call(RetrofitUtil.appApi().heartbeat(CmccNewMap.getInstance().generateSign()), new ObserverParam());
        // A 500 status with a non-JSON body becomes resultCode -500.
        assertEquals(-500, error.getIntValue("resultCode"));
    }

    @Test
    public void aSessionInvalidAnswerLogsOutOnlyWhereSingleLoginIsEnabled() {
        answer = "{\"resultCode\":" + GeneralObserver.SESSION_INVALID + ",\"resultMessage\":\"您的账号已在其他设备登录\"}";

        // The same SESSION_INVALID answer comes twice: with singleLoginEnable false it only
        // reaches onError, with true a broadcast to SessionStatusBroadcastReceiver also carries
        // the message as "tip".
        call(RetrofitUtil.appApi().autoLogin(CmccNewMap.getInstance().generateSign()), new ObserverParam().singleLoginEnable(false));
        assertEquals(GeneralObserver.SESSION_INVALID, error.getIntValue("resultCode"));
        assertNull(sessionBroadcast());

        call(RetrofitUtil.appApi().heartbeat(CmccNewMap.getInstance().generateSign()), new ObserverParam().singleLoginEnable(true));
        assertEquals(GeneralObserver.SESSION_INVALID, error.getIntValue("resultCode"));
        assertEquals("您的账号已在其他设备登录", sessionBroadcast().getStringExtra("tip"));
    }

    @Test
    public void tlsIsTakenOnlyFromAListedHostThatItsCertificateNames() throws Exception {
        // The stand-in's certificate (server.p12, trusted through app.bks) names 127.0.0.1 and localhost.
        AppServer named = new AppServer(0, true).start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The key pair loaded here lets the second server present the same certificate as
        // AppServer.
        keys.load(AppServer.class.getClassLoader().getResourceAsStream("server.p12"), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer other = HttpsServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
        other.setHttpsConfigurator(new HttpsConfigurator(ssl));
        other.createContext("/", exchange -> {
            // The length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        other.start();
        try {
            RetrofitUtil.appServerBaseUrl = "https://127.0.0.1:" + named.getPort() + "/";
            RetrofitUtil.appServerRetrofit = null;
            call(RetrofitUtil.appApi().initApp(CmccNewMap.getInstance().generateSign()), new ObserverParam());
            assertEquals(0, success.getIntValue("resultCode"));

            RetrofitUtil.appServerBaseUrl = "https://127.0.0.2:" + other.getAddress().getPort() + "/";
            RetrofitUtil.appServerRetrofit = null;
            call(RetrofitUtil.appApi().heartbeat(CmccNewMap.getInstance().generateSign()), new ObserverParam());
            assertNull(success);
            // The refused handshake reaches onError as NETWORK_ERROR instead of throwing out of
            // call.
            assertEquals(GeneralObserver.NETWORK_ERROR, error.getIntValue("resultCode"));
        } finally {
            named.stop();
            other.stop(0);
        }
    }

    private static Intent sessionBroadcast() {
        // Scans every broadcast sent so far for one addressed by component to
        // SessionStatusBroadcastReceiver, returning null if there is none.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getComponent() != null
                    && SessionStatusBroadcastReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private void call(Observable<JSONObject> observable, ObserverParam param) {
        success = null;
        error = null;
        // blockingSubscribe keeps the test thread waiting until the observable ends, so success or
        // error is set by the time call returns.
        observable.blockingSubscribe(new GeneralObserver(param) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                success = jsonObject;
            }

            @Override
            public void onError(JSONObject jsonObject) {
                error = jsonObject;
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads one byte at a time until end of stream and decodes the whole buffer as UTF-8 at
        // the end, so multi-byte characters are never split.
        for (int b; (b = in.read()) >= 0; ) {
            buffer.write(b);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 makes BigInteger treat the digest as positive, and %032x pads with leading
        // zeros so the hex is always 32 characters long.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
