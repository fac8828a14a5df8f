package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.baseui.WebViewActivity;
import com.calvavel.module.common.RSAUtil;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * J01 J02 J03 J04 Start-up as the app chains it: privacy consent on the first run of a version,
 * the init request that stores the keys, the guide pages, the splash with its skip countdown, or
 * the 2 s way on without a welcome image.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        RSAUtil.publicKeyString = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void waitVisible(final View view) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static View pageShowing(ViewPager pager, int drawable) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == drawable) {
                return page;
            }
        }
        throw new AssertionError("page not laid out");
    }

    @Test
    public void firstRunAsksConsentFetchesKeysShowsGuideThenLaterRunsGoToSplash() throws Exception {
        // The 《》 link opens the privacy policy page without login; disagree closes the app and asks
        // the server nothing.
        GuidePagerActivity refused = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.hint);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        Intent policy = shadowOf(refused).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(StaticParam.yinsizhengce, policy.getStringExtra("url"));
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertTrue(refused.isFinishing());
        assertEquals("", RSAUtil.publicKeyString);

        // Agree with the server down: the init request fails and the retry prompt shows.
        server.stop();
        final GuidePagerActivity guide = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        final Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.agree).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != privacy;
            }
        });
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(prompt, "初始化失败，请刷新重试");
        assertEquals("", RSAUtil.publicKeyString);

        // The server is back: 刷新 fetches the RSA key and the keyboard key, then the three guide pages show.
        server = AppTestSupport.startServer();
        findText(prompt, "刷新").performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !RSAUtil.publicKeyString.isEmpty();
            }
        });
        assertEquals(RSAUtil.publicKeyString, Sharedp.getRSApubilcKey(guide));
        assertEquals(server.getPassKey(), Sharedp.getKBPublicKey(guide));
        assertEquals(server.getBaseUrl(), RetrofitUtil.baseUrl);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        // Only a tap on the last page goes on, to MainActivity.
        pageShowing(pager, R.drawable.loading_one).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pageShowing(pager, R.drawable.loading_three).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The next start of this version asks no consent and goes to the splash after initApp.
        Dialog latest = ShadowDialog.getLatestDialog();
        GuidePagerActivity again = Robolectric.buildActivity(GuidePagerActivity.class).setup().get();
        assertEquals(latest, ShadowDialog.getLatestDialog());
        assertEquals(LoadingActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashShowsTheWelcomeImageWithSkipOrFallsBackWhenTheServerIsDown() throws Exception {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitVisible(splash.findViewById(R.id.skip_layout));
        // With an answer in, the 2 s fallback no longer leaves; skip does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.tv_red_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Left alone, the countdown ends on MainActivity.
        LoadingActivity waited = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitVisible(waited.findViewById(R.id.skip_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());

        // An answer without a welcome image, landed within the 2 s: MainActivity after them too.
        ReflectionHelpers.<JSONObject>getField(server, "welcome").remove("imageUrl");
        LoadingActivity plain = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final long answered = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > answered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // No answer: MainActivity after 2 s.
        server.stop();
        LoadingActivity offline = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWelcomeImageAnsweredAfterTheFallbackOpensNoSecondHome() throws Exception {
        LoadingActivity splash;
        synchronized (server) { // the server stand-in answers under its lock: the answer lands after the 2 s
            splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        final long answered = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > answered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
