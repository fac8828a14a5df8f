package com.calvavel.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calvavel.module.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** J18 Mall tab: the WebViewFragment tab loads StaticParam.shoppingUrl given through checkShoppingUrl. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentJobTest {

    @Test
    public void theMallUrlIsLoadedAlsoWhenGivenBeforeTheViewExists() {
        WebViewFragment fragment = new WebViewFragment();
        // Given before the tab's view exists (as MainActivity may), and kept for it.
        fragment.checkShoppingUrl("http://127.0.0.1/mall/index.do");
        AppTestSupport.host().show(fragment);
        ShadowWebView web = shadowOf((WebView) fragment.webView);
        assertEquals("http://127.0.0.1/mall/index.do", web.getLastLoadedUrl());

        // An empty or unchanged URL loads nothing; a new one is loaded at once.
        fragment.webView.loadUrl("about:blank");
        fragment.checkShoppingUrl("");
        fragment.checkShoppingUrl("http://127.0.0.1/mall/index.do");
        assertEquals("about:blank", web.getLastLoadedUrl());
        fragment.checkShoppingUrl("http://127.0.0.1/mall/other.do");
        assertEquals("http://127.0.0.1/mall/other.do", web.getLastLoadedUrl());

        // After a login the mall page is loaded again.
        fragment.webView.loadUrl("about:blank");
        fragment.reloadOriginUrl();
        assertEquals("http://127.0.0.1/mall/other.do", web.getLastLoadedUrl());
    }
}
