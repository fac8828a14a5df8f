/*
 * Feeds ecton links into PageSkipUtil.pageSkip from a bare BaseActivity host, and into
 * MainActivity's private scheme step, then reads which activity each one starts. skip builds the
 * link, passes "fromPush" as the extra and returns whatever next finds. next waits up to about
 * half a second because a path that needs a user may run a login round trip on another thread.
 * setUp and tearDown clear the static user, so each test starts logged out unless it sets one
 * itself.
 */
package com.calvavel.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.module.qrcode.ui.CaptureActivity;
import com.calvavel.module.ui.activity.LoginActivity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.ui.activity.RealNameAuthenticationStateActivity;
import com.calvavel.module.ui.activity.SettingActivity;
import com.calvavel.module.ui.activity.UpdateVersionActivity;
import com.calvavel.module.ui.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * J28 Deep links: ecton://com.ecton.app paths through PageSkipUtil.pageSkip open their screens;
 * paths that need a user go to LoginActivity first and on to the screen once the login is done.
 * An outside link or push tap that reaches MainActivity takes the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    /**
     * The launching context; started activities and delivered results are read through its shadow.
     */
    private BaseActivity host;

    @Before
    public void setUp() {
        MainApplication.setUserInfo(null);
        // setup runs create, start and resume, so the host behaves like a visible screen.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainApplication.setUserInfo(null);
    }

    private Intent skip(String path) throws Exception {
        PageSkipUtil.pageSkip(host, PageParam.newInstance().url("ecton://com.ecton.app" + path).extra("fromPush"));
        return next();
    }

    /** The screen host opened: the login round trip starts from another thread, so wait a little for it. */
    private Intent next() throws Exception {
        // The deadline is fixed once outside the callable, so every poll compares against the same
        // limit; the wait ends on a launch or on timeout, and after a timeout the get below
        // returns null.
        final long end = System.currentTimeMillis() + 500;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued so the getNextStartedActivity below still returns
                // it.
                return shadowOf(host).peekNextStartedActivity() != null || System.currentTimeMillis() > end;
            }
        });
        return shadowOf(host).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loginFreePathsOpenTheirScreens() throws Exception {
        assertEquals(LoginActivity.class.getName(), screen(skip("/login")));
        assertEquals(UpdateVersionActivity.class.getName(), screen(skip("/upgrade")));
        Intent main = skip("/main?tab=2");
        assertEquals(MainActivity.class.getName(), screen(main));
        // The tab query value arrives as an int extra; -1 as the default makes a missing extra
        // fail the check.
        assertEquals(2, main.getIntExtra(StaticParam.FragmentIndex, -1));
        // No such tab: nothing opens, and no login is asked for.
        assertNull(skip("/main?tab=7"));
    }

    @Test
    public void pathsNeedingAUserGoThroughLoginFirst() throws Exception {
        Intent login = skip("/setting");
        assertEquals(LoginActivity.class.getName(), screen(login));
        UserInfoModel user = new UserInfoModel();
        user.setMobile("13800138000");
        user.setDefrayStatus("0");
        MainApplication.setUserInfo(user); // what a successful LoginActivity leaves behind
        // Returning RESULT_OK for the login intent lets the pending skip continue, and with a user
        // now set it opens SettingActivity.
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(SettingActivity.class.getName(), screen(next()));

        // With the user still set, these paths open their screens straight away, without a login
        // step.
        assertEquals(UserInfoActivity.class.getName(), screen(skip("/userInfo")));
        Intent identify = skip("/identify");
        assertEquals(RealNameAuthenticationStateActivity.class.getName(), screen(identify));
        // The "fromPush" given by skip travels on as the "extra" string of the started screen.
        assertEquals("fromPush", identify.getStringExtra("extra"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent scan = skip("/sys");
        assertEquals(CaptureActivity.class.getName(), screen(scan));
        assertEquals("homeTitle", scan.getStringExtra("type"));
    }

    @Test
    public void mainActivityOpensTheScreenOfAnOutsideLink() throws Exception {
        UserInfoModel user = new UserInfoModel();
        user.setMobile("13800138000");
        MainApplication.setUserInfo(user);
        // get() without setup only constructs the activity, so onCreate and its signing check
        // never run and the scheme step is called on its own.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        schemeLauched(main, "ecton://com.ecton.app/setting");
        assertEquals(SettingActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));

        // openWeb opens only the server's pages.
        String page = RetrofitUtil.baseUrl + "html/aboutUs.html";
        // Percent-encoding keeps the page's colon and slashes inside the single url query value;
        // WebViewActivity gets it back decoded.
        schemeLauched(main, "ecton://com.ecton.app/openWeb?url=" + URLEncoder.encode(page, "utf-8"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), screen(web));
        assertEquals(page, web.getStringExtra("url"));
        // A page of another site, or no url at all, opens nothing.
        schemeLauched(main, "ecton://com.ecton.app/openWeb?url=" + URLEncoder.encode("https://elsewhere.example/", "utf-8"));
        schemeLauched(main, "ecton://com.ecton.app/openWeb");
        // One null after both calls shows that neither the foreign page nor the missing url
        // started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** MainActivity's scheme step, which runs after its signing check. */
    private static void schemeLauched(MainActivity main, String link) throws Exception {
        // The method is private, so it is looked up by name and Intent parameter and made
        // accessible; an exception thrown inside it surfaces wrapped in InvocationTargetException.
        Method schemeLauched = MainActivity.class.getDeclaredMethod("schemeLauched", Intent.class);
        schemeLauched.setAccessible(true);
        schemeLauched.invoke(main, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
