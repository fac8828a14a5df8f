/*
 * Registers a new mobile through RegisterActivity against a local server. The server records every
 * code it sends, keyed by mobile and purpose, and the test reads the code from there rather than
 * from an SMS. One activity sees three submits: one without the agreement ticked, one with a wrong
 * code, and one with the right code. Refused submits must leave the activity open, and only the
 * last may finish it with RESULT_OK and the mobile.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Sharedp;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J07 Registration: the SMS code the server sent registers the mobile; an unticked agreement and a
 * wrong SMS code are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    /**
     * This mobile differs from those used in the other tests.
     */
    private static final String MOBILE = "13800000007";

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
    public void registersWithTheSmsCodeAndRefusesAWrongOne() throws Exception {
        Sharedp.saveKBPublicKey(MainApplication.getIns(), server.getPassKey()); // as initApp stores it
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phonenumber)).setText(MOBILE);
        final TextView getCode = register.findViewById(R.id.get_random_code_btn);
        getCode.performClick();
        // The wait needs both conditions: the server has recorded a code for this mobile under
        // "register", and the code button has been disabled.
        AppTestSupport.waitFor(() -> server.getIdentifyingCode(MOBILE, "register") != null && !getCode.isEnabled());
        String sent = server.getIdentifyingCode(MOBILE, "register");

        ((EditText) register.findViewById(R.id.passwd)).setText("abc12345");
        ((EditText) register.findViewById(R.id.passwd_again)).setText("abc12345");
        EditText code = register.findViewById(R.id.random_code);
        code.setText(sent);
        register.findViewById(R.id.submit).performClick();
        // The code is right but the agreement is unticked, so the refusal is a toast shown at once
        // and no wait is needed.
        assertEquals("请阅读并同意《用户使用协议》、《用户隐私政策》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) register.findViewById(R.id.checkbox_login_protocol)).setChecked(true);
        // The wrong code always differs from the one sent: "654321" if the server sent "123456",
        // otherwise "123456".
        code.setText(sent.equals("123456") ? "654321" : "123456");
        register.findViewById(R.id.submit).performClick();
        // The rejection comes back from the server asynchronously, so the test waits for its toast
        // before checking that the activity stays open.
        AppTestSupport.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        code.setText(sent);
        register.findViewById(R.id.submit).performClick();
        // Success finishes the activity, and the mobile comes back in the result intent for the
        // caller to use.
        AppTestSupport.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(MOBILE, shadowOf(register).getResultIntent().getStringExtra("mobile"));
    }
}
