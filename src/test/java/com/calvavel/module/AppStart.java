package com.calvavel.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavel.module.ui.activity.GuidePagerActivity;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric, the way a launcher does, against the server
 * stand-in on a free loopback port, and prints each screen it reaches with its visible texts:
 * the privacy consent of a fresh install (agreed to), then the next start: the splash, then
 * MainActivity, which its signing check closes on this unsigned build.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(0).start();
        System.setProperty("ecton.server", server.getBaseUrl());
        System.out.println("server stand-in: " + server.getBaseUrl());
        try {
            System.out.println("== fresh install");
            Activity guide = launch();
            Dialog consent = ShadowDialog.getLatestDialog();
            print(guide, consent);
            consent.findViewById(R.id.agree).performClick();
            follow(guide);
            System.out.println("== next start");
            follow(launch());
        } finally {
            server.stop();
        }
    }

    private static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), GuidePagerActivity.class);
        return Robolectric.buildActivity(GuidePagerActivity.class, intent).setup().get();
    }

    /** Lets the screen get its answers and run its timers, prints it, and goes on to the screen it opens. */
    private static void follow(Activity activity) throws Exception {
        for (int step = 0; activity != null && step < 5; step++) {
            for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            print(activity, null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (activity != null && activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() == null) {
                print(activity, null);
                System.out.println("   (closed at start: on this unsigned build the signing check finishes it)");
                return;
            }
        }
    }

    private static void print(Activity activity, Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        if (dialog != null) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("-> " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
