package com.calvavel.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.module.UserInfoModel;
import com.calvavel.server.AppServer;
import com.ecton.app.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * J31 Permission prompts: a permission the user refuses (the camera for the scan page) leads to the
 * app's settings dialog, whose open button goes to this app's system settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {

    /**
     * Created in setUp and stopped in tearDown, so it lives exactly one test.
     */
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

    @Test
    public void refusedCameraLeadsToTheSettingsDialog() {
        // Only the mobile is set; MainApplication.getUserInfo is non-null for the link that
        // follows.
        UserInfoModel user = new UserInfoModel();
        user.setMobile("13800000031");
        MainApplication.setUserInfo(user);
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PageSkipUtil.pageSkip(screen, PageParam.newInstance().url("ecton://com.ecton.app/sys"));
        // Runs what the link posted to the main looper, which is where the permission request gets
        // started.
        shadowOf(Looper.getMainLooper()).idle();

        // The system asks; the user refuses.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cleared so that the later getNextStartedActivity sees only what starts after the
        // refusal.
        shadowOf(screen).clearNextStartedActivities();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(names).contains(Manifest.permission.CAMERA));
        // Every requested name is denied, not just the camera: with two names the array is
        // {DENIED, DENIED}.
        int[] refused = new int[names.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // RxPermissions waits for the answer in its own framework fragment, found by its
        // class-name tag, so the refusal is delivered there directly.
        Fragment asker = screen.getFragmentManager().findFragmentByTag(RxPermissions.PermissionFragment.class.getName());
        asker.onRequestPermissionsResult(42, names, refused);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing started after the refusal, so no scanner screen was opened.
        assertNull(shadowOf(screen).getNextStartedActivity());   // no scanner

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString()
                .startsWith(screen.getString(R.string.camera_permission)));
        prompt.findViewById(R.id.dialog_open).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", screen.getPackageName(), null), settings.intent.getData());
        // The settings page is started for a result under BaseActivity's own request code.
        assertEquals(BaseActivity.PERMISSION_REQUEST_CODE, settings.requestCode);
    }
}
