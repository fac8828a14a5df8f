// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2); no registry serves it.
// Asks the system for the runtime permissions the app does not hold yet (from a headless
// fragment, on the main thread) and, once it has answered, emits whether each one is now held.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits one Boolean: true only when every one of the permissions is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /** Emits one Permission per name, in the order given, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<String> missing = new ArrayList<>();
                        for (String name : permissions) {
                            if (!isGranted(activity, name)) {
                                missing.add(name);
                            }
                        }
                        // Before Android 6 permissions are granted at install time; there is nothing to ask.
                        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            emitAll(activity, emitter, permissions);
                            return;
                        }
                        PermissionFragment fragment = new PermissionFragment();
                        fragment.emitter = emitter;
                        fragment.permissions = permissions;
                        fragment.missing = missing.toArray(new String[0]);
                        activity.getFragmentManager().beginTransaction()
                                .add(fragment, PermissionFragment.class.getName())
                                .commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    static boolean isGranted(Activity activity, String permission) {
        return activity.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    static void emitAll(Activity activity, ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String name : permissions) {
            emitter.onNext(new Permission(name, isGranted(activity, name)));
        }
        emitter.onComplete();
    }

    /** Asks for the missing permissions once attached and removes itself after the answer. */
    public static class PermissionFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        ObservableEmitter<Permission> emitter;
        String[] permissions;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                // Recreated by the system after the activity was: nobody waits for this answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            emitAll(getActivity(), emitter, permissions);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
