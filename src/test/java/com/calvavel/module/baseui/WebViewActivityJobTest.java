package com.calvavel.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ecton.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J24 Web pages: WebViewActivity refuses an intent without a url, hosts its page in a
 * WebViewFragment, and its refresh menu reloads the page, is consumed on /salecard/ pages and is
 * hidden on cardPage pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityJobTest {

    private static WebViewActivity open(String url, String title, boolean showClose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url).putExtra("title", title).putExtra("isShowClose", showClose);
        }
        // Without a url the activity ends in onCreate, before it could be shown.
        WebViewActivity activity = url == null ? Robolectric.buildActivity(WebViewActivity.class, intent).create().get()
                : Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void aMissingUrlIsRefused() {
        WebViewActivity activity = open(null, null, true);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast("无法识别的链接"));
    }

    @Test
    public void thePageIsHostedAndTheRefreshMenuFollowsItsUrl() {
        String url = "http://127.0.0.1/news/detail.html";
        WebViewActivity activity = open(url, "活动详情", false);
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("webViewFragment");
        assertTrue(fragment == activity.webViewFragment && fragment.webView != null);
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals("活动详情", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.close_all).getVisibility());

        Menu menu = activity.toolbar.getMenu();
        menu.performIdentifierAction(R.id.Refresh, 0);
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());

        fragment.webView.loadUrl("http://127.0.0.1/salecard/list.html");
        menu.performIdentifierAction(R.id.Refresh, 0);
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());

        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.Refresh).isVisible());
        fragment.webView.loadUrl("http://127.0.0.1/member/cardPage.html");
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.Refresh).isVisible());
    }
}
