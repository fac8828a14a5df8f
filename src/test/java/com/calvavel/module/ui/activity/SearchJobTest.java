/*
 * Covers SearchActivity and DiscoverActicvity, each with an init fragment for hot words and
 * history and a result fragment tagged "result". Loads finish asynchronously, so every check waits
 * on the views, through waitForChildren and waitForRows, rather than on time. start holds the
 * server's lock while the screen is set up, so its answers arrive only once the screen is shown.
 * Other cases check that a thread posting more than 50 hot words ends when the screen is
 * destroyed, and that a recreated screen shows new results in its restored fragment.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Sharedp;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J23 Search: SearchActivity and DiscoverActicvity show the server's hot words and the stored
 * history (newest first), search the server, and open a result (login first while logged out).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    @Test
    public void homeSearchKeepsHistoryAndAsksForLoginBeforeOpeningAResult() throws Exception {
        final SearchActivity activity = start(SearchActivity.class,
                new Intent().putExtra(SearchActivity.SearchHintKey, "话费"));
        // The server's hot words fill the flex layout with four children.
        waitForChildren(activity.initFragment.getView(), R.id.flex_layout, 4);
        EditText box = activity.findViewById(R.id.editText);

        // Blanks are refused; an empty box searches the hint.
        box.setText("   ");
        activity.onMenuItemClick(new RoboMenuItem(R.id.TextMenu));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());
        // The box is now empty, so this search uses the hint "话费" and gives one result row.
        activity.onMenuItemClick(new RoboMenuItem(R.id.TextMenu));
        final RecyclerView results = waitForRows(activity, 1);
        box.setText("一卡通");
        activity.onMenuItemClick(new RoboMenuItem(R.id.TextMenu));
        waitForRows(activity, 2);
        // The history stores the newest query first and keeps the hint's search as well.
        assertEquals(Arrays.asList("一卡通", "话费"), Sharedp.getSearchHistory(activity));

        // Logged out, a result opens the login first.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back to the history (two words and the clear row); clearing it after the question empties it.
        activity.findViewById(R.id.clear_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = layout(activity.initFragment.getView().findViewById(R.id.recyclerView));
        // Three rows means two history words plus the clear row at position 2, whose clear_button
        // starts the confirmation.
        assertEquals(3, history.getAdapter().getItemCount());
        history.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clear_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // After the confirmation the stored history reads as null, not as an empty list, and the
        // history section is hidden.
        assertNull(Sharedp.getSearchHistory(activity));
        assertEquals(View.GONE, activity.initFragment.getView().findViewById(R.id.history_layout).getVisibility());
        // A second layout pass drops the rows that have been removed, so no children remain.
        assertEquals(0, layout(history).getChildCount());
    }

    @Test
    public void leavingTheScreenEndsTheHotWordThread() throws Exception {
        // Over 50 words wait 300 ms before the first page; each screen is closed meanwhile.
        List<String> words = Collections.nCopies(51, "词");
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        search.get().initFragment.addFlowLayoutChild(words);
        search.pause().stop().destroy();
        ActivityController<DiscoverActicvity> discover = Robolectric.buildActivity(DiscoverActicvity.class, new Intent()).setup();
        discover.get().initFragment.addFlowLayoutChild(words);
        discover.pause().stop().destroy();
        // Scans every live thread's stack for a frame in an anonymous inner class of
        // SearchInitFragment or LifeInitFragment, such as SearchInitFragment$2. The wait ends only
        // once no such frame remains.
        AppTestSupport.waitFor(() -> {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().matches(".*\\.(Search|Life)InitFragment\\$\\d+")) return false;
                }
            }
            return true;
        });
    }

    @Test
    public void discoverSearchFromAHotWordOpensTheResultWhenLoggedIn() throws Exception {
        // Logging in first lets opening a result go straight to its page, with no login screen.
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800138002", "abc12345"));
        final DiscoverActicvity activity = start(DiscoverActicvity.class, new Intent());
        final View init = activity.initFragment.getView();
        waitForChildren(init, R.id.flex_layout, 4);
        android.view.ViewGroup hot = init.findViewById(R.id.flex_layout);
        // Child 2 is the hot word "超市". Tapping it fills the box and starts the search.
        hot.getChildAt(2).performClick();
        assertEquals("超市", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        RecyclerView results = waitForRows(activity, 1);
        // Discover keeps its own history, read through discoverGetSearchHistory, with the newest
        // word at index 0.
        assertEquals("超市", Sharedp.discoverGetSearchHistory(activity).get(0));

        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.getStringExtra("url").endsWith("merchant/findPage.do"));
    }

    @Test
    public void aRecreatedScreenShowsNewResultsInTheFragmentItGotBack() throws Exception {
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra(SearchActivity.SearchHintKey, "话费")).setup();
        search.get().onMenuItemClick(new RoboMenuItem(R.id.TextMenu));
        waitForRows(search.get(), 1);
        // recreate returns a new activity instance whose fragments are restored by the manager.
        // waitForRows looks the result fragment up by tag on every poll, so it finds the restored
        // one.
        SearchActivity again = search.recreate().get();
        ((EditText) again.findViewById(R.id.editText)).setText("一卡通");
        again.onMenuItemClick(new RoboMenuItem(R.id.TextMenu));
        waitForRows(again, 2);

        ActivityController<DiscoverActicvity> discover = Robolectric.buildActivity(DiscoverActicvity.class, new Intent()).setup();
        discover.get().getSearchContent("超市");
        waitForRows(discover.get(), 1);
        // After recreate, discover.get() returns the new instance, so the wait checks the
        // recreated screen.
        discover.recreate().get().getSearchContent("超市");
        waitForRows(discover.get(), 1);
    }

    /**
     * Starts the screen while the server stand-in (which answers under its own lock) holds its
     * answers, so they land once the screen is shown, as on a phone: the hot words are only
     * added while the init fragment is visible.
     */
    private <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // All of setup runs while the server's lock is held, and the lock is released only when
        // the screen has been shown.
        synchronized (server) {
            return Robolectric.buildActivity(screen, intent).setup().get();
        }
    }

    /**
     * waitForChildren waits for an exact count, so extra children keep the wait going just as
     * missing ones do.
     */
    private static void waitForChildren(final View root, final int id, final int count) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.view.ViewGroup) root.findViewById(id)).getChildCount() == count;
            }
        });
    }

    /** The result list once it shows count rows. */
    private static RecyclerView waitForRows(final android.app.Activity activity, final int count) throws Exception {
        // The one-element array lets the anonymous Callable hand out the fragment it found on the
        // last poll.
        final androidx.fragment.app.Fragment[] result = new androidx.fragment.app.Fragment[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                result[0] = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("result");
                return result[0] != null && result[0].getView() != null
                        && ((RecyclerView) result[0].getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == count;
            }
        });
        // The list is laid out before it is returned, so callers can fetch view holders from it.
        return layout(result[0].getView().findViewById(R.id.recyclerView));
    }

    /**
     * Unlike MessageJobTest's layout, this one does not idle the looper, and it returns the list
     * so calls can be chained.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
