package com.tbruyelle.rxpermissions2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxPermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private RxPermissions.PermissionFragment askingFragment() {
        shadowOf(Looper.getMainLooper()).idle();
        return (RxPermissions.PermissionFragment) activity.getFragmentManager()
                .findFragmentByTag(RxPermissions.PermissionFragment.class.getName());
    }

    @Test
    public void emitsEachAnswerAfterTheSystemAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        final List<String> answers = new ArrayList<>();
        new RxPermissions(activity).requestEach(CAMERA, PHONE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                answers.add(permission.name + "=" + permission.granted);
            }
        });
        RxPermissions.PermissionFragment fragment = askingFragment();
        assertEquals(Arrays.asList(PHONE), Arrays.asList(fragment.missing));
        assertEquals(0, answers.size());

        // The user refuses.
        fragment.onRequestPermissionsResult(RxPermissions.PermissionFragment.REQUEST_CODE,
                new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(CAMERA + "=true", PHONE + "=false"), answers);
    }

    @Test
    public void requestIsTrueOnlyWhenAllAreGranted() {
        TestObserver<Boolean> refused = new RxPermissions(activity).request(CAMERA, PHONE).test();
        RxPermissions.PermissionFragment fragment = askingFragment();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        fragment.onRequestPermissionsResult(RxPermissions.PermissionFragment.REQUEST_CODE,
                new String[]{CAMERA, PHONE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        refused.assertValues(false).assertComplete();

        // Held already: answered without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        TestObserver<Boolean> granted = new RxPermissions(activity).request(CAMERA, PHONE).test();
        assertNull(askingFragment());
        granted.assertValues(true).assertComplete();
    }
}
