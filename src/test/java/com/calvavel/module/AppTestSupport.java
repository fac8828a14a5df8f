package com.calvavel.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.calvavel.module.baseui.BaseActivity;
import com.calvavel.module.baseui.BaseFragment;
import com.calvavel.module.common.EncryptUtil;
import com.calvavel.module.common.RSAUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.module.network.AppApi;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.server.AppServer;

import cn.passguard.PassGuardEdit;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/** What the tests share: the server stand-in on a free loopback port, and waiting for answers. */
public class AppTestSupport {

    /**
     * Starts the server stand-in and points the app's API at it, with no session. MainApplication
     * keeps the first Application of the process, and Robolectric makes one per test: it is set
     * to this test's.
     */
    public static AppServer startServer() throws Exception {
        ReflectionHelpers.setStaticField(MainApplication.class, "instance", RuntimeEnvironment.getApplication());
        // FileProvider keeps its roots per authority for the process, and each test has other folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        AppServer server = new AppServer(0).start();
        RetrofitUtil.appServerBaseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        RetrofitUtil.appServerRetrofit = null;
        RetrofitUtil.Cookie = "";
        RetrofitUtil.ectonSessionId = "";
        return server;
    }

    /** A plain host for a tab fragment: MainActivity's signing check would close MainActivity. */
    public static class FragmentHost extends BaseActivity implements BaseFragment.FragmentListener {
        public <T extends Fragment> T show(T fragment) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            return fragment;
        }

        @Override
        public void fragmentCallback(int requestCode, Fragment fragment, Object obj) {
        }
    }

    public static FragmentHost host() {
        return Robolectric.buildActivity(FragmentHost.class).setup().get();
    }

    /** Puts screen on top of the running task, where receivers that open a page look for one of the app's own. */
    public static void inFront(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper until done holds (at most 10 s): background answers land there. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Registers mobile with password on the server and logs in with the requests RegisterActivity and
     * LoginActivity send; stores the login as LoginActivity.loginSucceed does and returns it.
     */
    public static UserInfoModel signUpAndLogIn(AppServer server, String mobile, String password) throws Exception {
        AppApi api = RetrofitUtil.appApi();
        RSAUtil.publicKeyString = api.initApp(CmccNewMap.getInstance().generateSign()).blockingFirst()
                .getJSONObject("resultObj").getString("secretKey");
        PassGuardEdit field = new PassGuardEdit(RuntimeEnvironment.getApplication());
        field.setCipherKey(server.getPassKey());
        field.setText(password);
        String cipher = field.getAESCiphertext();
        String telNum = EncryptUtil.EncryptAutoring(mobile);
        api.getIdentifyingCode(CmccNewMap.getInstance().setKeyValue("telNum", telNum).setKeyValue("origin", "register")
                .generateSign()).blockingFirst();
        api.register(CmccNewMap.getInstance().setKeyValue("telNum", telNum)
                .setKeyValue("password", EncryptUtil.EncryptAutoring(cipher))
                .setKeyValue("repeatPassword", EncryptUtil.EncryptAutoring(cipher))
                .setKeyValue("verificationCode", server.getIdentifyingCode(mobile, "register")).generateSign()).blockingFirst();
        String loginToken = api.distributeToken(CmccNewMap.getInstance().generateSign()).blockingFirst().getString("token");
        String token = UUID.randomUUID().toString();
        String answer = api.login(CmccNewMap.getInstance().setKeyValue("telNum", EncryptUtil.EncryptAESString(mobile))
                .setKeyValue("password", EncryptUtil.EncryptAESString(cipher))
                .setKeyValue("secret", RSAUtil.encryptByPublicKey(EncryptUtil.mKeyAES) + "|" + System.currentTimeMillis())
                .setKeyValue("uniqueKey", EncryptUtil.EncryptAESString(token))
                .setKeyValue("loginToken", loginToken).generateSign()).blockingFirst().toJSONString();
        assertTrue(answer, answer.contains("\"resultCode\":0"));
        UserInfoModel user = new UserInfoModel();
        user.setMobile(mobile);
        user.setToken(token);
        user.setSecret_key(EncryptUtil.mKeyAES);
        Sharedp.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
