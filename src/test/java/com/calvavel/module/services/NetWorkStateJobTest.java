/*
 * Sends connectivity broadcasts through Robolectric's shadow ConnectivityManager and checks which
 * of them start NetWorkChangeDialogActivity. networkBecomes sets both the wifi and the mobile
 * state, broadcasts CONNECTIVITY_ACTION, runs the main looper so the receiver handles it, and
 * returns the activity it started, or null. NetWorkStateReceiver's static firstLoad and lastStatus
 * persist between tests in the JVM, so the test resets them first. A warning needs a user set
 * through MainApplication.setUserInfo, and tearDown clears that user so later tests start logged
 * out.
 */
package com.calvavel.module.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.ui.activity.NetWorkChangeDialogActivity;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J29 Network-change warning: the receiver every screen registers warns a logged-in user of a
 * change of wifi/mobile state (not the first one), and the warning can be dismissed or quit the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStateJobTest {

    /**
     * The application context is used for the system service, for sending broadcasts and for
     * reading the activities they start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        MainApplication.setUserInfo(null);
    }

    private Intent networkBecomes(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set on every call, so each broadcast carries a complete state and
        // not one left over from the previous call.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers run on the main looper, so idling it delivers the broadcast before the result
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own broadcast started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static NetworkInfo info(int type, boolean connected) {
        // DetailedState and State both follow the same flag so the info stays self-consistent,
        // with subtype 0 and the network marked available.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void aLaterChangeWhileLoggedInWarnsAndTheWarningCanQuit() {
        // firstLoad set to true and an empty lastStatus make the next broadcast count as the
        // start-up state again.
        NetWorkStateReceiver.firstLoad = true;
        NetWorkStateReceiver.lastStatus = "";
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppTestSupport.inFront(BaseActivity.class);
        UserInfoModel user = new UserInfoModel();
        user.setMobile("13800000021");
        MainApplication.setUserInfo(user);

        assertNull(networkBecomes(true, false));   // the first change is the start-up state
        assertNull(networkBecomes(true, false));   // no change
        Intent warning = networkBecomes(false, true);
        assertEquals(NetWorkChangeDialogActivity.class.getName(), warning.getComponent().getClassName());
        // The warning is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((warning.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MainApplication.setUserInfo(null);
        assertNull(networkBecomes(true, false));   // logged out: no warning

        // The dialog is built from the warning intent so it gets whatever extras the receiver set.
        NetWorkChangeDialogActivity dialog = Robolectric.buildActivity(NetWorkChangeDialogActivity.class, warning).setup().get();
        // Wi-Fi went off and mobile data is on: the text speaks of a change, not of a lost connection.
        assertEquals("当前网络已变化，请确认网络环境安全后继续使用", ((TextView) dialog.findViewById(R.id.message01)).getText().toString());
        dialog.findViewById(R.id.confirmButton00).performClick();   // quit
        assertTrue(dialog.isFinishing());
        // Quitting finishes both the dialog and the screen that was open behind it.
        assertTrue(screen.isFinishing());
    }
}
