/*
 * Drives MainActivity against a local AppServer started fresh for each case. One case creates the
 * activity with a stored login and checks that the signing check finishes it before that login is
 * restored. The other skips onCreate, calls getRiskInfo directly and reads back the one risk
 * report the server recorded. MainApplication's user is static and shared by every test, so each
 * case sets it first and tearDown clears it after stopping the server.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * J30 Root / risk report, and MainActivity's signing check: this unsigned build is closed right
 * after setContentView; the root report (a step after the check) reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    private static UserInfoModel user(String mobile) {
        UserInfoModel user = new UserInfoModel();
        user.setMobile(mobile);
        return user;
    }

    @Test
    public void signingCheckClosesMainActivityBeforeAnyStep() {
        MainApplication.setUserInfo(null);
        // The login is saved only to shared preferences while the in-memory user stays null, so
        // isLogin could only turn true if MainActivity itself restored it.
        Sharedp.saveLoginInfo(RuntimeEnvironment.getApplication(), user("13800000003"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        // The first step behind the check, restoring the stored login, did not run.
        assertFalse(MainApplication.getIns().isLogin());
    }

    @Test
    public void rootReportCarriesTheUserAndTheRootFlag() throws Exception {
        MainApplication.setUserInfo(user("13800000002"));
        // The activity is built without create(), so onCreate and its signing check never run and
        // cannot finish the activity before getRiskInfo is called.
        Robolectric.buildActivity(MainActivity.class).get().getRiskInfo();
        // The report reaches the server asynchronously, so the test polls until exactly one is
        // recorded; a second send would leave the size at 2 and the condition false.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getRiskReports().size() == 1;
            }
        });
        Map<String, String> report = server.getRiskReports().get(0);
        // Both phoneNumber and sysUserName must equal the mobile set on the user above; riskTime
        // is only checked for being non-empty because its value depends on the clock.
        assertEquals("1", report.get("rootRun"));
        assertEquals("13800000002", report.get("phoneNumber"));
        assertEquals("13800000002", report.get("sysUserName"));
        assertFalse(report.get("riskTime").isEmpty());
    }
}
