package cn.nekocode.rxactivityresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxActivityResultTest {

    /** Runs the main looper until the activity has started something for a result. */
    static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing was started for a result");
    }

    @Test
    public void emitsRequestCodeResultAndDataOfTheStartedActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent login = new Intent("test.LOGIN");
        // Subscribed on another thread, as the app does.
        TestObserver<ActivityResult> observer = RxActivityResult.startActivityForResult(activity, login, 201)
                .subscribeOn(Schedulers.newThread()).test();
        ShadowActivity.IntentForResult started = awaitStarted(activity);
        assertEquals("test.LOGIN", started.intent.getAction());
        assertEquals(0, observer.valueCount());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("token", "t1"));
        shadowOf(Looper.getMainLooper()).idle();
        observer.assertValueCount(1).assertComplete();
        ActivityResult result = observer.values().get(0);
        assertEquals(201, result.getRequestCode());
        assertTrue(result.isOk());
        assertEquals("t1", result.getData().getStringExtra("token"));

        TestObserver<ActivityResult> cancelled = RxActivityResult.startActivityForResult(activity, login, 210).test();
        shadowOf(activity).receiveResult(awaitStarted(activity).intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.values().get(0).isOk());
        assertEquals(210, cancelled.values().get(0).getRequestCode());
    }
}
