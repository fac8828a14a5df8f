/*
 * Drives each push receiver or service in-process and inspects what it leaves behind: posted
 * notifications, the last text handed to the shared text-to-speech engine, and activities started
 * on the application. deliver sends a broadcast limited to the app's own package and then drains
 * the main looper, so the receiver has finished before any assertion runs. nextScreen pops started
 * activities one at a time, so each test checks launches in the order they happened. Only the
 * Xiaomi test needs a logged-in user on a local server and an EventBus subscription, and tearDown
 * undoes both.
 */
package com.calvavel.module.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.module.EventBusEntity;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.module.utils.baiDuVoice.TTSUtils;

import com.calvavel.server.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * J28 Push messages: Umeng (notification, spoken text, custom-action routing by PushMessagePaser),
 * Xiaomi (pass-through speech, a tapped type-2 message opens its android link) and Huawei
 * (pass-through speech, a tapped notification is cleared).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageJobTest {

    /**
     * Broadcasts, notifications, started activities and the activity manager are all read through
     * this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the Xiaomi test starts a server, so tearDown stops it only when it was set.
     */
    private AppServer server;
    /**
     * Written by onMsgNum on whatever thread EventBus posts from and polled by the test thread,
     * hence volatile; null means no unread count has arrived yet.
     */
    private volatile String msgNum;

    /**
     * Receives the EventBusEntity posted after a read report, but only between the register call
     * in the Xiaomi test and the unregister in tearDown.
     */
    @Subscribe
    public void onMsgNum(EventBusEntity event) {
        msgNum = event.getMsgNum();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // MainApplication holds the user statically, so clearing it keeps a login from leaking
        // into the next test.
        MainApplication.setUserInfo(null);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Limiting the broadcast to this package and then idling the main looper means the matching
     * receiver's onReceive has already run when deliver returns.
     */
    private void deliver(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String spoken() {
        // The engine sits in a private field of the TTSUtils singleton, so it is read
        // reflectively; a message that is not spoken leaves the previous text as the last spoken
        // one.
        TextToSpeech tts = ReflectionHelpers.getField(TTSUtils.getInstance(), "tts");
        return shadowOf(tts).getLastSpokenText();
    }

    private Intent nextScreen() {
        // getNextStartedActivity removes the intent it returns, so two calls see two different
        // launches and null means nothing further was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void umengMessageIsShownSpokenAndItsCustomActionRouted() {
        // The custom field is itself a JSON string nested inside the body, hence the doubled
        // escaping; it carries isSound and an androidUrl.
        String body = "{\"body\":{\"text\":\"您的话费已到账\",\"title\":\"到账提醒\","
                + "\"custom\":\"{\\\"isSound\\\":\\\"1\\\",\\\"androidUrl\\\":\\\"ecton://com.ecton.app/userInfo\\\"}\"}}";
        // setupService creates the service and runs its onCreate, so onMessage is called on a
        // started instance.
        UmengNotificationService service = Robolectric.setupService(UmengNotificationService.class);
        service.onMessage(app, new Intent().putExtra("body", body));
        // Robolectric resets state between tests, so index 0 is the notification posted by the
        // onMessage call just above.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The saved intent behind the notification's tap shows it opens MainActivity with the raw
        // body attached for later routing.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(body, open.getStringExtra("umengNotificationMessage"));
        assertEquals("您的话费已到账", spoken());
        // Without a custom field, or with plain text in it, the message is still shown.
        service.onMessage(app, new Intent().putExtra("body", "{\"body\":{\"text\":\"余额不足\",\"title\":\"提醒\"}}"));
        service.onMessage(app, new Intent().putExtra("body", "{\"body\":{\"text\":\"余额不足\",\"title\":\"提醒\",\"custom\":\"hi\"}}"));
        // Reads the notification posted under id 1 and checks its title, showing that a message
        // with a missing or non-JSON custom field still yields a notification.
        assertEquals("提醒", shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1)).getContentTitle());

        // A custom action goes to UmengBroadcast the way MainApplication's click handler sends it.
        Intent custom = new Intent(UmengBroadcast.UmengBroadcastAction)
                .setComponent(new ComponentName(app, UmengBroadcast.class));
        // putExtra on the same intent replaces the custom extra, so one intent object serves all
        // three cases that follow.
        deliver(custom.putExtra("custom", "{\"type\":\"1\",\"androidUrl\":\"http://127.0.0.1/act/sale.html\"}"));
        Intent web = nextScreen();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act/sale.html", web.getStringExtra("url"));
        // Not JSON: ignored.
        deliver(custom.putExtra("custom", "hello"));
        // A null here also confirms the earlier WebViewActivity launch was already consumed by
        // nextScreen.
        assertNull(nextScreen());
        // In the background a message without a link opens the app.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        // With an empty running-process list the app no longer looks foreground, so a type "2"
        // message without androidUrl launches the bare app link, compared as a Uri.
        deliver(custom.putExtra("custom", "{\"type\":\"2\"}"));
        assertEquals(Uri.parse("ecton://com.ecton.app"), nextScreen().getData());
    }

    @Test
    public void xiaomiPassThroughIsSpokenAndATappedType2OpensItsLink() throws Exception {
        // A real sign-up and login give the session that the read report for a contentId needs to
        // reach the server.
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800138028", "abc12345"));
        EventBus.getDefault().register(this);
        // The same intent is reused, so each delivery keeps whichever of message_type and content
        // the next putExtra did not overwrite.
        Intent message = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        deliver(message.putExtra("message_type", "pass_through")
                .putExtra("content", "{\"content\":{\"content\":\"收款50元\",\"isSound\":\"1\"}}"));
        assertEquals("收款50元", spoken());
        // An empty or plain-text content is ignored, tapped or not.
        deliver(message.putExtra("content", ""));
        deliver(message.putExtra("content", "收款"));
        deliver(message.putExtra("message_type", "notification_clicked"));
        // Three deliveries, the last a tap whose content is still plain text, must start no
        // activity.
        assertNull(nextScreen());

        // A tapped type "2" message opens its androidUrl as an ACTION_VIEW intent instead of an
        // in-app screen.
        deliver(message.putExtra("message_type", "notification_clicked")
                .putExtra("content", "{\"content\":{\"type\":\"2\",\"androidUrl\":\"tel:10086\"}}"));
        Intent view = nextScreen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("tel:10086"), view.getData());

        // A tapped message with a contentId is reported read; the server's unread count comes back.
        deliver(message.putExtra("content",
                "{\"content\":{\"type\":\"1\",\"androidUrl\":\"http://127.0.0.1/act/sale.html\"},\"contentId\":\"1002\"}"));
        // message_type is still notification_clicked from the earlier delivery; type "1" opens the
        // link in the in-app web page.
        assertEquals("http://127.0.0.1/act/sale.html", nextScreen().getStringExtra("url"));
        // The read report goes over the network off the main thread, so the test polls for the
        // posted event instead of idling the looper.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return msgNum != null;
            }
        });
        assertEquals("2", msgNum);
    }

    @Test
    public void huaweiPassThroughIsSpokenAndATappedNotificationCleared() {
        // msg_data is carried as UTF-8 bytes, not a string, so the JSON is encoded before it goes
        // on the intent.
        deliver(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg_data",
                "{\"message\":\"到账100元\",\"androidUrl\":\"ecton://com.ecton.app/main?tab=1\",\"isSound\":\"1\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        assertEquals("到账100元", spoken());
        // The receiver keeps the link in a static field for a later tap rather than starting any
        // screen now.
        assertEquals("ecton://com.ecton.app/main?tab=1", HwForSdcmccReceiver.androidUrl);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted directly under id 7; the event's pushNotifyId names that id,
        // and the receiver must cancel exactly it.
        manager.notify(7, new Notification.Builder(app, "push").setContentTitle("到账").build());
        deliver(new Intent("com.huawei.android.push.intent.EVENT").putExtra("event", "NOTIFICATION_OPENED")
                .putExtra("pushNotifyId", 7));
        assertNull(shadowOf(manager).getNotification(7));
    }
}
