/*
 * Checks Util.isValidSignature against the plain test Application, first with the package as
 * Robolectric installs it and then after reinstalling the package info with one arbitrary
 * signature.
 */
package com.calvavel.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** MainActivity closes unless Util.isValidSignature passes: it must refuse this build and any other key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilSignatureTest {

    @Test
    public void unsignedOrForeignSignedBuildIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the default package info the check must already fail.
        assertFalse(Util.isValidSignature(app));

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x03, 0x02, 0x01, 0x01})};
        // installPackage replaces the package entry; the next line confirms GET_SIGNATURES now
        // returns exactly one signature, so the second false comes from a signature that is
        // present but refused.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals(1, app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures.length);
        assertFalse(Util.isValidSignature(app));
    }
}
