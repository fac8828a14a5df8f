package com.calvavel.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.broadcast.CmccXiaoMiBroadcastReceiver;
import com.calvavel.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.Callable;

/**
 * J27 Push token upload: on a MIUI phone the app registers with Xiaomi push at start, the receiver
 * keeps the registration id, and after a login AsyncRequestManager polls for it and saves it on the
 * server once (savePushToken, pushType xiaomi).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {

    private AppServer server;

    @After
    public void tearDown() {
        MainApplication.setUserInfo(null);
        server.stop();
    }

    @Test
    public void theXiaomiTokenReachesTheServerOnceItArrives() throws Exception {
        server = AppTestSupport.startServer();
        final String mobile = "13800138027";
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, mobile, "abc12345"));
        CmccXiaoMiBroadcastReceiver.registerId = null;

        // Logged in before any token is known: the upload waits for one.
        AsyncRequestManager.getInstance().ReqeustAfterLoginSucceed();
        Thread.sleep(300);
        assertTrue(server.getPushTokens(mobile).isEmpty());

        // The app starts on a MIUI phone: MainApplication registers with Xiaomi push.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        final String registerId = CmccXiaoMiBroadcastReceiver.registerId;
        assertFalse(registerId == null || registerId.isEmpty());

        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.getPushTokens(mobile).containsKey("xiaomi");
            }
        });
        assertEquals(registerId, server.getPushTokens(mobile).get("xiaomi"));
        assertEquals(1, server.getPushTokens(mobile).size());
    }
}
