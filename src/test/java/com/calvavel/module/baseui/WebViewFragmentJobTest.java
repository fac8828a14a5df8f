package com.calvavel.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** J18 Mall tab: the WebViewFragment tab loads StaticParam.shoppingUrl given through checkShoppingUrl. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentJobTest {

    public static class Host extends FragmentActivity implements BaseFragment.FragmentListener {
        final WebViewFragment fragment = new WebViewFragment();

        @Override
        public void fragmentCallback(int requestCode, Fragment fragment, Object obj) {
        }
    }

    @Test
    public void theMallUrlIsLoadedAlsoWhenGivenBeforeTheViewExists() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Given before the tab's view exists (as MainActivity may), and kept for it.
        host.fragment.checkShoppingUrl("http://127.0.0.1/mall/index.do");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host.fragment).commitNow();
        ShadowWebView web = shadowOf((WebView) host.fragment.webView);
        assertEquals("http://127.0.0.1/mall/index.do", web.getLastLoadedUrl());

        // An empty or unchanged URL loads nothing; a new one is loaded at once.
        host.fragment.webView.loadUrl("about:blank");
        host.fragment.checkShoppingUrl("");
        host.fragment.checkShoppingUrl("http://127.0.0.1/mall/index.do");
        assertEquals("about:blank", web.getLastLoadedUrl());
        host.fragment.checkShoppingUrl("http://127.0.0.1/mall/other.do");
        assertEquals("http://127.0.0.1/mall/other.do", web.getLastLoadedUrl());

        // After a login the mall page is loaded again.
        host.fragment.webView.loadUrl("about:blank");
        host.fragment.reloadOriginUrl();
        assertEquals("http://127.0.0.1/mall/other.do", web.getLastLoadedUrl());
    }
}
