/*
 * Walks real-name authentication from RealNameAuthenticationStateActivity through its step
 * activities. The test builds each step itself from the intent the previous screen started for a
 * result. It then hands the step's result code and intent back with receiveResult, so the screens
 * chain without a real back stack. For the submit, a dynamic proxy over AppApi records the
 * multipart body of authIdentify and still forwards the call to the server. setUp switches the
 * JVM-wide default locale to simplified Chinese and tearDown restores the saved one, so the change
 * cannot leak into other tests.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.network.AppApi;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.server.AppServer;
import com.ecton.app.R;
import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.intsig.idcardscan.sdk.ResultData;

import okhttp3.MultipartBody;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * J21 Real-name authentication: the status screen shows the server's status; step 1 takes name, ID
 * and an occupation from getJobDic; step 2 gets nothing from a cancelled scan; the submit sends
 * authIdentify, opens the H5 page, and coming back shows the status moved on.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationJobTest {

    private AppServer server;
    /**
     * The JVM default locale from before setUp, kept so tearDown can restore it.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800138003", "abc12345"));
        // A Chinese display language, as the app's users have (one case tries another).
        locale = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
        Locale.setDefault(locale);
    }

    @Test
    public void stepsAndSubmitMoveTheStatusOn() throws Exception {
        ActivityController<RealNameAuthenticationStateActivity> controller = Robolectric
                .buildActivity(RealNameAuthenticationStateActivity.class, new Intent().putExtra("extra", "from=mine")).setup();
        final RealNameAuthenticationStateActivity state = controller.get();
        // The layout already reads 0%, so the answer is awaited through its three tips.
        AppTestSupport.waitFor(() -> ((LinearLayout) state.findViewById(R.id.thi_layout)).getChildCount() == 3);
        assertEquals("实名认证完成程度0%", ((TextView) state.findViewById(R.id.process_tv)).getText().toString());
        View submit = state.findViewById(R.id.submit);
        // Submit starts disabled and stays so until both steps have returned their data.
        assertFalse(submit.isEnabled());

        // Step 1: name and ID; without an occupation it is refused, then one is picked from the server's list.
        ShadowActivity.IntentForResult toStep1 = open(state, R.id.name_id_layout);
        final RealNameAuthenticationStep1_1Activity step1 = Robolectric
                .buildActivity(RealNameAuthenticationStep1_1Activity.class, toStep1.intent).setup().get();
        ((EditText) step1.findViewById(R.id.user_name)).setText("张三");
        ((EditText) step1.findViewById(R.id.idcard_edit)).setText("11010519491231002X");
        // A name and ID without an occupation are refused with a toast, and step 1 stays open.
        step1.findViewById(R.id.submit).performClick();
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        assertFalse(step1.isFinishing());
        // The occupation tap loads the job list from the server before any picker is shown, so the
        // test waits for a showing dialog that already holds a ListView.
        step1.findViewById(R.id.occupation_edit).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && find(d.getWindow().getDecorView(), ListView.class, null) != null;
            }
        });
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView jobs = find(picker, ListView.class, null);
        // Seven entries are expected from the server's job list.
        assertEquals(7, jobs.getAdapter().getCount());
        // Position 2 shows the label checked below, but the value returned to the caller is "3",
        // an ID from the list rather than the label or the position.
        jobs.performItemClick(null, 2, 2);
        // The confirm button has no reference here, so find locates it by its text under the
        // dialog's decor view.
        find(picker, TextView.class, "确定").performClick();
        assertEquals("教师", ((TextView) step1.findViewById(R.id.occupation_edit)).getText().toString());
        step1.findViewById(R.id.submit).performClick();
        assertEquals("3", shadowOf(step1).getResultIntent().getStringExtra("occupation_edit"));
        // Step 1's result goes back to the status screen, and idling the looper applies the posted
        // UI updates before the row text is read.
        shadowOf(state).receiveResult(toStep1.intent, shadowOf(step1).getResultCode(), shadowOf(step1).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已填写", ((TextView) state.findViewById(R.id.tv_2_r)).getText().toString());

        // Step 2: the scanner (stand-in) is closed without a scan: nothing is filled in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult toStep2 = open(state, R.id.to_pic_layout);
        RealNameAuthenticationStep2_1Activity step2 = Robolectric
                .buildActivity(RealNameAuthenticationStep2_1Activity.class, toStep2.intent).setup().get();
        ShadowActivity.IntentForResult toScanner = open(step2, R.id.idCamera);
        assertEquals(ISCardScanActivity.class.getName(), toScanner.intent.getComponent().getClassName());
        // The scanner activity is set up and left without scanning, and whatever result code and
        // intent it holds are passed back to step 2.
        Activity scanner = Robolectric.buildActivity(ISCardScanActivity.class, toScanner.intent).setup().get();
        shadowOf(step2).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // With no scan, submit stays disabled and a click does not finish step 2.
        assertFalse(step2.findViewById(R.id.submit).isEnabled());
        step2.findViewById(R.id.submit).performClick();
        assertFalse(step2.isFinishing());

        // Where a scanner answers, step 2 returns both pictures and the card's data.
        File front = File.createTempFile("front", ".jpg"), back = File.createTempFile("back", ".jpg");
        Files.write(front.toPath(), new byte[]{1, 2, 3});
        Files.write(back.toPath(), new byte[]{4, 5, 6});
        shadowOf(state).receiveResult(toStep2.intent, Activity.RESULT_OK, new Intent()
                .putExtra("imagePath", front.getPath()).putExtra("imageBackPath", back.getPath())
                .putExtra("idInfoString", "{\"idNo\":\"11010519491231002X\",\"name\":\"张三\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnabled());

        // Submit: both photos go to the server, which takes them, and the H5 page opens with the caller's extra.
        final AppApi api = RetrofitUtil.appApi();
        final MultipartBody[] sent = new MultipartBody[1];
        // Only authIdentify is recorded, through its first argument, and every call, that one
        // included, is still forwarded. The test relies on later requests reading this field, so
        // the upload goes through the proxy.
        RetrofitUtil.appServerRetrofit = (AppApi) Proxy.newProxyInstance(AppApi.class.getClassLoader(), new Class<?>[]{AppApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("authIdentify")) {
                        sent[0] = (MultipartBody) args[0];
                    }
                    return method.invoke(api, args);
                });
        submit.performClick();
        // The H5 page starts only after the server answers the upload, so the test polls with peek
        // and then consumes the intent with get.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(state).peekNextStartedActivityForResult() != null;
            }
        });
        Intent h5 = shadowOf(state).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("url").endsWith("auth/toUploadSuccess.do?from=mine"));
        Buffer body = new Buffer();
        // Writing the multipart body into an okio Buffer and reading it as UTF-8 lets the test
        // require both temporary file paths to appear in the encoded body.
        sent[0].writeTo(body);
        String text = body.readUtf8();
        assertTrue(text.contains(front.getPath()) && text.contains(back.getPath()));

        // Back on the status screen, the server's status has moved on (1: filled in, pictures taken).
        controller.pause().stop().restart().start().resume();
        waitForText(state, R.id.tv_3_r, "已拍照");
        // With both steps filled in on the server, the progress line reads 50%.
        assertEquals("实名认证完成程度50%", ((TextView) state.findViewById(R.id.process_tv)).getText().toString());
    }

    @Test
    public void step1ReturnsTheNameAsEnteredAndTheJobIdInAnyLanguage() throws Exception {
        // This case overrides setUp's Chinese default with US, and tearDown restores the saved
        // locale afterwards.
        Locale.setDefault(Locale.US);
        // Back in step 1 to edit what was entered: the name is shown and returned as it is.
        RealNameAuthenticationStep1_1Activity step1 = Robolectric.buildActivity(RealNameAuthenticationStep1_1Activity.class,
                new Intent().putExtra("currentStatus", "0").putExtra("serverName", "张三丰")
                        .putExtra("serverIdno", "11010519491231002X")).setup().get();
        // Calling onOccupationPicker directly skips the server. Labels and IDs are paired by
        // position, so picking position 1 returns "30" whatever the locale.
        step1.onOccupationPicker(Arrays.asList("企业职员", "教师", "学生"), Arrays.asList("10", "30", "60"));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView jobs = find(picker, ListView.class, null);
        assertEquals(3, jobs.getAdapter().getCount());
        jobs.performItemClick(null, 1, 1);
        find(picker, TextView.class, "确定").performClick();
        step1.findViewById(R.id.submit).performClick();
        // The name comes back exactly as serverName supplied it, not altered by the US locale.
        assertEquals("张三丰", shadowOf(step1).getResultIntent().getStringExtra("name"));
        assertEquals("30", shadowOf(step1).getResultIntent().getStringExtra("occupation_edit"));
    }

    @Test
    public void step2KeepsTheAcceptedPairAndBothSidesData() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Step 2 is built with an empty intent, so every picture and data field begins unset.
        RealNameAuthenticationStep2_1Activity step2 = Robolectric.buildActivity(RealNameAuthenticationStep2_1Activity.class).setup().get();
        View submit = step2.findViewById(R.id.submit);
        // The back first, then the front: both sides' data and pictures are kept.
        scan(step2, R.id.idBackCamera, "/sdcard/back.jpg", false);
        scan(step2, R.id.idCamera, "/sdcard/front.jpg", true);
        assertTrue(submit.isEnabled());
        // A rescan that finds the wrong side is refused, with its picture, and submit is off until a right one.
        scan(step2, R.id.idCamera, "/sdcard/back2.jpg", false);
        assertFalse(submit.isEnabled());
        // This result reads as a front side through the back camera. The checks below show that
        // neither rescan replaced the pair accepted first.
        scan(step2, R.id.idBackCamera, "/sdcard/front2.jpg", true);
        // What step 2 holds, as its submit hands it on.
        submit.performClick();
        Intent result = shadowOf(step2).getResultIntent();
        assertEquals("/sdcard/front.jpg", result.getStringExtra("imagePath"));
        assertEquals("/sdcard/back.jpg", result.getStringExtra("imageBackPath"));
        JSONObject info = JSON.parseObject(result.getStringExtra("idInfoString"));
        assertEquals("张三", info.getString("name"));
        // The back side's issueauthority field comes out under the key issueAuthority, merged into
        // the same JSON as the front's name.
        assertEquals("北京市公安局", info.getString("issueAuthority"));
    }

    /** Taps the camera view id; the scanner (a stand-in that scans nothing) answers as one that read a side would. */
    private static void scan(Activity step2, int id, String image, boolean front) throws Exception {
        ShadowActivity.IntentForResult toScanner = open(step2, id);
        ResultData side = new ResultData();
        // ResultData's fields are set by reflection. The front flag decides which side is
        // reported: a front side gets a name, a back side an issueauthority.
        ReflectionHelpers.setField(side, "front", front);
        ReflectionHelpers.setField(side, front ? "name" : "issueauthority", front ? "张三" : "北京市公安局");
        // EXTRA_KEY_RESULT_IMAGE and EXTRA_KEY_RESULT are the extras step 2 reads from the
        // scanner's result.
        shadowOf(step2).receiveResult(toScanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_KEY_RESULT_IMAGE", image).putExtra("EXTRA_KEY_RESULT", side));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps view id and returns the activity it started for a result. */
    private static ShadowActivity.IntentForResult open(final Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // The start can follow asynchronous work, so the test polls with peek and only then
        // consumes it with get.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivityForResult() != null;
            }
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /**
     * waitForText polls, because the text is set when a server answer arrives.
     */
    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /** The first view of type (with text, when given) under root. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // A non-null text means the view is cast to TextView, so callers pass text only with
        // TextView types; with a null text the cast is never reached.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The search is depth-first in child order and returns the first match, or null when no
        // view under root matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
