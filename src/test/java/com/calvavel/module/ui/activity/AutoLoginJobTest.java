/*
 * Checks start-up login against a local AppServer. startApp sets up LoadingActivity, builds
 * MainActivity without its lifecycle, calls its private autoLogin by reflection, and waits until
 * the Events subscriber has received the expected EventBus string. Events is registered in setUp
 * and unregistered in tearDown, so every String posted during a test lands in its list. The first
 * test renews a valid stored login and then clears a stale one, and the second ages the password
 * and follows the notice to the password page.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.Constant;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J08 J09 Auto-login at start and the password-expiry notice: the splash restores the stored login,
 * MainActivity's auto-login step (behind its signing check) renews or drops it, and a password the
 * server reports as too old opens PasswordPassdueActivity through its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginJobTest {

    /**
     * Collects every String event posted on the default EventBus. The list is synchronized because
     * events may be posted off the test thread while waitFor reads it.
     */
    public static class Events {
        final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

        @Subscribe
        public void on(String event) {
            posted.add(event);
        }
    }

    private AppServer server;
    private final Events events = new Events();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(null);
        // Registration comes before any start-up, so no event posted during startApp is missed.
        EventBus.getDefault().register(events);
        // One of the app's own screens is in front, as when MainActivity runs.
        AppTestSupport.inFront(MainActivity.class);
    }

    @After
    public void tearDown() {
        // The default EventBus outlives each test, so the subscriber must be removed or it would
        // keep collecting events from later tests.
        EventBus.getDefault().unregister(events);
        server.stop();
        MainApplication.setUserInfo(null);
    }

    /** Start-up as the app runs it: the splash restores the stored login, then MainActivity's autoLogin step. */
    private void startApp(final String expectedEvent) throws Exception {
        // Full setup runs the splash through creation, where it restores the stored login.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // get() without setup only creates the activity, so none of its lifecycle runs and
        // autoLogin is the only step exercised.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // autoLogin is private, so it is reached by reflection and made accessible.
        Method autoLogin = MainActivity.class.getDeclaredMethod("autoLogin");
        autoLogin.setAccessible(true);
        autoLogin.invoke(main);
        // Polls until the event the caller expects, LOGIN or LOGOUT, has been posted.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.posted.contains(expectedEvent);
            }
        });
    }

    @Test
    public void storedLoginIsRenewedAndARefusedOneIsCleared() throws Exception {
        // Signing up leaves a stored login for the splash to restore.
        UserInfoModel stored = AppTestSupport.signUpAndLogIn(server, "13800000011", "abc12345");
        startApp(Constant.LOGIN);
        assertEquals("13800000011", MainApplication.getIns().getMainAppMobile());
        // A defrayStatus of "1" comes only from the server's renewed user data, which shows the
        // login was renewed and not just restored.
        assertEquals("1", MainApplication.getUserInfo().getDefrayStatus());
        // A fresh password brings no notice.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A stored token the server does not know: the user is told and logged out.
        stored.setToken("stale-token");
        // Saving the stale token overwrites the stored login that the next startApp restores.
        Sharedp.saveLoginInfo(app, stored);
        startApp(Constant.LOGOUT);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApplication.getIns().isLogin());
        // A refused login also removes the stored login info, not just the in-memory user.
        assertNull(Sharedp.getLoginInfo(app));
    }

    @Test
    public void oldPasswordOpensTheNoticeWhichLeadsToThePasswordPage() throws Exception {
        AppTestSupport.signUpAndLogIn(server, "13800000012", "abc12345");
        // The password is made 91 days old, one day past the 90 days the notice text names.
        server.agePassword("13800000012", 91);
        startApp(Constant.LOGIN);
        // The single-element array lets the anonymous Callable hand the intent it found back to
        // the test.
        final Intent[] notice = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll removes one intent, and the loop stops at the first non-null one.
                notice[0] = shadowOf(app).getNextStartedActivity();
                return notice[0] != null;
            }
        });
        assertEquals(PasswordPassdueActivity.class.getName(), notice[0].getComponent().getClassName());

        PasswordPassdueActivity page = Robolectric.buildActivity(PasswordPassdueActivity.class, notice[0]).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.message01)).getText().toString().contains("90天"));
        page.findViewById(R.id.confirmButton01).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The password page is the server's base URL plus home/managerPWD.do, so it follows
        // whichever server is configured.
        assertEquals(server.getBaseUrl() + "home/managerPWD.do", web.getStringExtra("url"));
        assertTrue(page.isFinishing());
    }
}
