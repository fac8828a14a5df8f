package com.calvavel.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.PageSkipUtil;
import com.calvavel.module.module.PageParam;
import com.calvavel.module.ui.activity.LoginActivity;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.FutureTask;

/**
 * J24 Web pages: WebViewActivity refuses an intent without a url, hosts its page in a
 * WebViewFragment, and its refresh menu reloads the page, is consumed on /salecard/ pages and is
 * hidden on cardPage pages. A page reaches the app through the "app" interface and its links to
 * the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityJobTest {

    /**
     * Adds no extras at all when url is null, so the refused case sees an intent with neither
     * title nor close flag.
     */
    private static WebViewActivity open(String url, String title, boolean showClose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        if (url != null) {
            intent.putExtra("url", url).putExtra("title", title).putExtra("isShowClose", showClose);
        }
        // Without a url the activity ends in onCreate, before it could be shown.
        WebViewActivity activity = url == null ? Robolectric.buildActivity(WebViewActivity.class, intent).create().get()
                : Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Moves the main looper's clock 100 ms forward so tasks posted or delayed within that
        // window run before the caller checks anything.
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
        // The fragment found by the "webViewFragment" tag must be the same object the activity
        // holds, so the activity's field and the fragment manager agree.
        WebViewFragment fragment = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("webViewFragment");
        assertTrue(fragment == activity.webViewFragment && fragment.webView != null);
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals("活动详情", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // showClose was false, so the close button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.close_all).getVisibility());

        Menu menu = activity.toolbar.getMenu();
        // Dispatches the item as a menu click; the reload count goes from 0 to 1.
        menu.performIdentifierAction(R.id.Refresh, 0);
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());

        // With a /salecard/ url loaded, a second refresh leaves the count at 1: the item is
        // consumed without a reload.
        fragment.webView.loadUrl("http://127.0.0.1/salecard/list.html");
        menu.performIdentifierAction(R.id.Refresh, 0);
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());

        // Called directly, since nothing here invalidates the menu; visibility follows the current
        // url, visible for detail.html and hidden once a cardPage url is loaded.
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.Refresh).isVisible());
        fragment.webView.loadUrl("http://127.0.0.1/member/cardPage.html");
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.Refresh).isVisible());
    }

    @Test
    public void thePageSharesSetsTheBarReadsThePayTypeAndOpensAppLinks() throws Exception {
        AppServer server = AppTestSupport.startServer();
        // With no user set, the app link below leads to LoginActivity.
        MainApplication.setUserInfo(null);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        PageSkipUtil.pageSkip(host, PageParam.newInstance().url(server.getBaseUrl() + "html/useProtocol.html").needLogin(false));
        // pageSkip only starts an intent, so that intent is taken from the host and used to build
        // the real activity.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = activity.webViewFragment.webView;
        // The object the fragment registered under "app", as page script would reach it.
        WebViewFragment.PageInterface app = (WebViewFragment.PageInterface) shadowOf(web).getJavascriptInterface("app");

        JSONObject card = new JSONObject();
        card.put("shareTitle", "新人礼包");
        card.put("shareString", "注册即送话费");
        card.put("shareLink", server.getBaseUrl() + "html/useProtocol.html");
        card.put("shareImg", server.getBaseUrl() + "img/banner.png");
        // With an http image the share sheet shows without its image row; the data URI image below
        // makes that row visible.
        app.share(card.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        assertEquals(View.GONE, sheet.getContentView().findViewById(R.id.img_layout).getVisibility());
        card.put("shareImg", "data:image/png;base64,iVBORw0KGgo=");
        app.share(card.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.img_layout).getVisibility());

        // 0 hides the app bar, 1 shows it again; each change is posted, hence the idle.
        app.setToolbarVisible(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.appbar).getVisibility());
        app.setToolbarVisible(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appbar).getVisibility());

        // The UnionPay stand-in answers that this phone has no phone payment.
        assertEquals("01", JSONObject.parseObject(app.getPayType()).getString("errorCode"));
        // The address list waits, off the main thread as a page's calls come, for the contacts permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // getAddressList blocks while it waits for the permission, so it runs on its own thread,
        // and waitFor keeps the main looper turning until that thread finishes.
        final FutureTask<String> contacts = new FutureTask<>(app::getAddressList);
        new Thread(contacts).start();
        AppTestSupport.waitFor(contacts::isDone);
        assertEquals("[]", contacts.get());

        // An app link is handled by the app (true), and with no user it leads to LoginActivity,
        // started later on the main looper.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ecton://com.ecton.app/setting"));
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A web link returns false and is left to the WebView to load.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1/news/detail.html"));
        server.stop();
    }
}
