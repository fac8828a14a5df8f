/*
 * Logs the same account in a second time against a local AppServer and checks how this app reacts
 * at its next page open. The account signs up and logs in through AppTestSupport, then a plain
 * HttpURLConnection posts autoLogin with the encrypted mobile and token. Opening the about page
 * from SettingActivity sends the heartbeat, whose answer must clear the login and RetrofitUtil's
 * session id. It must also start LogoutActivity after the WebViewActivity, and LogoutActivity must
 * then report one risk record and lead back to MainActivity. setUp starts a fresh server and
 * clears any user, and tearDown stops the server.
 */
package com.calvavel.module.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.ui.activity.LogoutActivity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.ui.activity.SettingActivity;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * J10 Session expiry / single login, J11 heartbeat before opening pages: after the account logs in
 * elsewhere, opening a page sends the heartbeat, whose session-invalid answer logs this app out and
 * shows LogoutActivity; it reports the risk info, and its confirm returns to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps accounts and risk reports from carrying over between
        // tests.
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoginElsewhereLogsThisAppOutAtTheNextPageOpen() throws Exception {
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800000010", "abc12345"));
        UserInfoModel me = MainApplication.getUserInfo();
        // Another client signs the same account in (outside this app's network layer and cookies).
        HttpURLConnection other = (HttpURLConnection) new URL(server.getBaseUrl() + "app/autoLogin").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            // The form body sends telNum as the encrypted mobile and uniqueKey as a value derived
            // from the stored token and secret key.
            out.write(("telNum=" + EncryptUtil.EncryptAutoring(me.getMobile()) + "&uniqueKey="
                    + EncryptUtil.EncryptAutoTokenString(me.getToken(), me.getSecret_key())).getBytes(StandardCharsets.UTF_8));
        }
        // A 200 confirms the second login was accepted before the app itself is touched.
        assertEquals(200, other.getResponseCode());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppTestSupport.inFront(SettingActivity.class);
        setting.findViewById(R.id.gyykt_layout).performClick(); // 关于我们: a page, so a heartbeat first
        // The heartbeat answer arrives asynchronously, so the test polls until the login state
        // drops.
        AppTestSupport.waitFor(() -> !MainApplication.getIns().isLogin());
        // Logging out must also empty the stored session id.
        assertEquals("", RetrofitUtil.ectonSessionId);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent logout = app.getNextStartedActivity(); // the latest first
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        // The about page was started first and the logout screen after it, so the second pop
        // yields the WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录，请重新登录", logout.getStringExtra("tip"));

        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class, logout).setup().get();
        assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) screen.findViewById(R.id.message01)).getText().toString());
        // The risk report reaches the server asynchronously after LogoutActivity is set up, so the
        // test waits for exactly one.
        AppTestSupport.waitFor(() -> server.getRiskReports().size() == 1);
        assertFalse(server.getRiskReports().get(0).get("riskTime").isEmpty());
        screen.findViewById(R.id.confirmButton01).performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The confirm intent marks MainActivity's start as a logout through the log_out_key extra.
        assertEquals("log_out_value", main.getStringExtra("log_out_key"));
    }
}
