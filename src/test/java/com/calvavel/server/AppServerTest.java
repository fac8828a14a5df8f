package com.calvavel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The server stand-in's account rules, driven over plain HTTP as the app encrypts its fields. */
public class AppServerTest {

    private static final String MOBILE = "13800000001";
    private AppServer server;
    private String secretKey, passKey, cookie;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0).start();
        JSONObject init = post("initApp", null).getJSONObject("resultObj");
        secretKey = init.getString("secretKey");
        passKey = init.getString("passKey");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerNeedsTheSmsCodeAndLoginChecksPasswordAndKeepsOneSession() throws Exception {
        assertEquals(0, post("getIdentifyingCode", form("telNum", aes(MOBILE, AppServer.KEY_AUTO), "origin", "register")).getIntValue("resultCode"));
        String code = server.getIdentifyingCode(MOBILE, "register");
        assertNotNull(code);
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(AppServer.FAIL, register(wrong).getIntValue("resultCode"));
        assertEquals(0, register(code).getIntValue("resultCode"));
        assertEquals(AppServer.FAIL, register(code).getIntValue("resultCode"));

        assertEquals(AppServer.FAIL, login("wrongPass99").getIntValue("resultCode"));
        assertEquals(0, login("goodPass123").getIntValue("resultCode"));
        String first = cookie;
        assertEquals(0, post("heartbeat", null).getIntValue("resultCode"));

        assertEquals(0, login("goodPass123").getIntValue("resultCode"));
        assertEquals(0, post("heartbeat", null).getIntValue("resultCode"));
        cookie = first;
        assertEquals(AppServer.SESSION_INVALID, post("heartbeat", null).getIntValue("resultCode"));
    }

    private JSONObject register(String code) throws Exception {
        String pwd = aes(keyboard("goodPass123", passKey), AppServer.KEY_AUTO);
        return post("register", form("telNum", aes(MOBILE, AppServer.KEY_AUTO), "password", pwd, "repeatPassword", pwd,
                "verificationCode", code, "payPassword", "", "repeatPayPassword", "", "keyboardFlag", "1"));
    }

    /** As LoginActivity: a fresh AES key K sent RSA-encrypted in "secret", the fields AES-encrypted with K. */
    private JSONObject login(String password) throws Exception {
        String loginToken = post("distributeToken", null).getString("token");
        String k = java.util.UUID.randomUUID().toString().substring(0, 16);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(secretKey)));
        rsa.init(Cipher.ENCRYPT_MODE, pub);
        String secret = hex(rsa.doFinal(k.getBytes(StandardCharsets.UTF_8)));
        return post("login", form("telNum", aes(MOBILE, k), "keyboardFlag", "1",
                "password", aes(keyboard(password, passKey), k),
                "secret", secret + "|" + System.currentTimeMillis(), "uniqueKey", aes("token-" + k, k),
                "version", "1.0", "loginToken", loginToken));
    }

    private static Map<String, String> form(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private JSONObject post(String method, Map<String, String> fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "app/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        StringBuilder body = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String setCookie = c.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                buf.write(b);
            }
        }
        return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    /** The app's EncryptUtil AES: CBC, PKCS5, IV "iphone139android", uppercase hex. */
    static String aes(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AppServer.IV.getBytes(StandardCharsets.UTF_8)));
        return hex(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The keyboard stand-in's getAESCiphertext() for a typed password: AES/ECB/PKCS5, key zero-padded to 16, Base64. */
    static String keyboard(String password, String passKey) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(passKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(password.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
