package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Sharedp;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import cn.passguard.PassGuardEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J05 Login, J06 SMS code screen: on a new device a right password leads through IdCodeValidateActivity
 * (empty code, wrong code refused, right code) to a saved login, and then to the notice of its expired
 * password (J09); an empty and a wrong password are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String MOBILE = "13800000005", PASSWORD = "abc12345";

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newDeviceLogsInWithPasswordAndSmsCode() throws Exception {
        AppTestSupport.signUpAndLogIn(server, MOBILE, PASSWORD); // registered (and logged in elsewhere)
        server.agePassword(MOBILE, 91); // J09: its expiry notice comes once the SMS code is in
        AppTestSupport.inFront(LoginActivity.class);
        Sharedp.dealCleanLoginInfo(MainApplication.getIns());
        Sharedp.saveKBPublicKey(MainApplication.getIns(), server.getPassKey()); // as initApp stores it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final PassGuardEdit passwd = login.findViewById(R.id.passwd);
        AppTestSupport.waitFor(() -> !passwd.getAESCiphertext().isEmpty());
        ((EditText) login.findViewById(R.id.phonenumber)).setText(MOBILE);
        click(login, R.id.submit);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast()); // empty password, refused here

        ShadowToast.reset();
        passwd.setText("abc12399");
        click(login, R.id.submit);
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast()); // refused by the server
        assertFalse(MainApplication.getIns().isLogin());

        passwd.setText(PASSWORD);
        click(login, R.id.submit);
        final ShadowActivity shadow = shadowOf(login);
        AppTestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sms = shadow.getNextStartedActivityForResult();
        assertEquals(IdCodeValidateActivity.class.getName(), sms.intent.getComponent().getClassName());
        assertEquals("login", sms.intent.getStringExtra("origin"));
        assertFalse(MainApplication.getIns().isLogin());

        // J06: the code screen asks for a code, refuses an empty and a wrong one, takes the right one.
        IdCodeValidateActivity code = Robolectric.buildActivity(IdCodeValidateActivity.class, sms.intent).setup().get();
        code.findViewById(R.id.btn_logoin_msg).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        TextView getCode = code.findViewById(R.id.logoin_sms_msg_code);
        getCode.performClick();
        AppTestSupport.waitFor(() -> server.getIdentifyingCode(MOBILE, "login") != null && !getCode.isEnabled());
        String sent = server.getIdentifyingCode(MOBILE, "login");
        EditText codeField = code.findViewById(R.id.identi_code);
        codeField.setText(sent.equals("123456") ? "654321" : "123456");
        code.findViewById(R.id.btn_logoin_msg).performClick();
        AppTestSupport.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        codeField.setText(sent);
        code.findViewById(R.id.btn_logoin_msg).performClick();
        AppTestSupport.waitFor(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        shadow.receiveResult(sms.intent, Activity.RESULT_OK, shadowOf(code).getResultIntent());
        AppTestSupport.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(MOBILE, MainApplication.getUserInfo().getMobile());
        assertNotNull(Sharedp.getLoginInfo(login));
        assertTrue(Sharedp.getLoginedMobiles(login).contains(MOBILE));
        assertEquals(PasswordPassdueActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A click LoginActivity does not drop as a double click (it ignores one within 500 ms). */
    private static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(510);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
