/*
 * Drives SettingActivity under Robolectric against the server that AppTestSupport starts for each
 * test. A signed-in user clicks the user-agreement row, then the clear-cache row, then the logout
 * button, and each effect is checked in turn. setUp signs everyone out first and tearDown stops
 * the server. The logout check finishes by polling the server's heartbeat endpoint, through
 * heartbeatCode and readAll, with the session captured before the click, until it reports
 * SESSION_INVALID.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * J13 Settings, J12 Logout: a row opens its page, 清空缓存 empties the cache, and 退出登录 ends the
 * session on the server and forgets the user, the session and the cookies here.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Replaced in every setUp. Its base URL addresses both the cookie check and the heartbeat
     * request.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // MainApplication keeps the user in static state, so clearing it stops a login made by an
        // earlier test from carrying over.
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clearsTheCacheAndLogsOut() throws Exception {
        // Signing up and logging in fills RetrofitUtil.ectonSessionId, which the logout steps
        // below rely on being non-empty.
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800000012", "abc12345"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The agreement row must open WebViewActivity with the agreement URL and title as extras.
        setting.findViewById(R.id.syxy_layout).performClick();
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(StaticParam.shiyongxieyi, page.getStringExtra("url"));
        assertEquals("使用协议", page.getStringExtra("title"));

        // The file sits in a subdirectory of the cache dir, so clearing the cache has to remove
        // nested entries and not only top-level files.
        File cached = new File(setting.getCacheDir(), "pages/old.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        setting.findViewById(R.id.qkhc_layout).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());

        // The session is captured before logout because logout resets it to "", and the heartbeat
        // check at the end needs the old value.
        String session = RetrofitUtil.ectonSessionId;
        assertFalse(session.isEmpty());
        // A cookie is set first, so the null check after logout shows that the cookies were
        // actually removed and that none were simply absent.
        CookieManager.getInstance().setCookie(server.getBaseUrl(), "web=1");
        setting.findViewById(R.id.logout).performClick();
        assertFalse(MainApplication.getIns().isLogin());
        assertNull(Sharedp.getLoginInfo(setting));
        assertEquals("", RetrofitUtil.ectonSessionId);
        assertNull(CookieManager.getInstance().getCookie(server.getBaseUrl()));
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A default of -1 makes a missing fragment index fail the check instead of passing as 0.
        assertEquals(0, main.getIntExtra(StaticParam.FragmentIndex, -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The server hears of it: the old session no longer serves a signed-in call.
        AppTestSupport.waitFor(() -> heartbeatCode(session) == AppServer.SESSION_INVALID);
    }

    /**
     * Posts to app/heartbeat with the given session as the ectonSessionId cookie, reads the whole
     * body as UTF-8 JSON and returns its resultCode. waitFor retries it because the server may
     * learn of the logout only after the click returns.
     */
    private int heartbeatCode(String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "app/heartbeat").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Cookie", "ectonSessionId=" + session);
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(readAll(in), "UTF-8")).getIntValue("resultCode");
        }
    }

    /**
     * read blocks until at least one byte or end of stream arrives, so with a 4096-byte buffer the
     * "> 0" test stops only at end of stream (-1).
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
