/*
 * Checks that UpdateVersionActivity offers a newer release published by the server, downloads its
 * APK and hands it to the package installer. The test sets the release (version, notes and bytes)
 * on the server, prepares storage, and waits for the update row to appear. It then confirms the
 * offer dialog and waits for the install intent. The saved file
 * FileUtil.DOWNLAOD_FILE_TARGET_PATH/app-<version>.apk must match the served bytes exactly. A
 * second screen then takes a later, shorter release and must save it to a file of its own.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;


import com.calvavel.module.AppTestSupport;
import com.calvavel.module.common.FileUtil;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * J14 Version check and APK upgrade: UpdateVersionActivity offers the server's newer release, its
 * dialog downloads the APK (AppDownloadUtil / HttpDownManager) and hands it to the installer
 * (PackageUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionJobTest {

    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Filling the bytes with i * 7 cut to a byte gives varied content, so a byte-for-byte
        // comparison catches truncation or reordering; for example, i = 40 gives 280, which is
        // stored as 24.
        byte[] apk = new byte[50_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        // 9.9.9 is newer than the 1.0 the screen reports for the installed app, so the server's
        // answer makes the update row visible.
        server.setRelease("9.9.9", "修复已知问题", apk);
        // Mounted external storage and granted read/write storage permissions are set up before
        // the screen is built, ahead of any download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        // The app's own version is shown right away, before the server answers.
        assertEquals("1.0版", ((TextView) screen.findViewById(R.id.version_name)).getText().toString());
        final View row = screen.findViewById(R.id.version_update_layout);
        // The row starts hidden and becomes visible only once the version check answers with the
        // newer release, so the test polls for it.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row.getVisibility() == View.VISIBLE;
            }
        });
        row.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.content_text)).getText().toString());
        offer.findViewById(R.id.confirm_text).performClick();

        // The one-element array lets the anonymous Callable store the intent it found, since it
        // can capture only effectively final locals.
        final Intent[] install = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                install[0] = shadowOf(screen).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // The installer intent is ACTION_VIEW with the APK MIME type and the read-URI grant, so
        // the installer can open the file through the URI it is given.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File saved = new File(FileUtil.DOWNLAOD_FILE_TARGET_PATH, "app-9.9.9.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        // A later release, taken from a new screen, is downloaded to its own file and installed from that screen.
        final byte[] next = Arrays.copyOf(apk, 40_000);
        server.setRelease("9.9.10", "再次更新", next);
        // Finishing the first screen makes the second download start, and its install intent show
        // up, on the new screen only.
        screen.finish();
        final UpdateVersionActivity again = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        final View againRow = again.findViewById(R.id.version_update_layout);
        AppTestSupport.waitFor(() -> againRow.getVisibility() == View.VISIBLE);
        againRow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text).performClick();
        // Only the presence of the install intent is awaited here; the saved file's content is the
        // actual check.
        AppTestSupport.waitFor(() -> shadowOf(again).getNextStartedActivity() != null);
        assertArrayEquals(next,
                Files.readAllBytes(new File(FileUtil.DOWNLAOD_FILE_TARGET_PATH, "app-9.9.10.apk").toPath()));
    }
}
