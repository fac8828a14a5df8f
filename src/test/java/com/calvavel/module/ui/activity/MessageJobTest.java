/*
 * Runs MessageActvity against a local server, as a user registered and logged in during setUp. The
 * server's data for that user gives category 0 two unread messages and category 1 one. Category
 * rows and the message list fill in asynchronously, so the test never asserts right after an
 * action. Instead it polls the unread badges through waitForBadge, which reads one row through
 * badge. layout forces the RecyclerView through a measure and layout pass so that view holders
 * exist to be clicked. The second case moves the base URL to a port with no listener and then
 * restores it.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.network.CmccNewMap;
import com.calvavel.module.network.RetrofitUtil;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * J22 Message centre: MessageActvity shows the server's categories with unread counts; opening a
 * message marks it read and the list reloads when the page comes back; a category can be cleared;
 * an unreachable server shows the status page, and a tap on it asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800138001", "abc12345"));
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    @Test
    public void unreadCountsReadOnOpenReloadOnComeBackAndClear() throws Exception {
        // setup() takes the activity through create, start and resume, which begins the category
        // load awaited below.
        final MessageActvity activity = Robolectric.buildActivity(MessageActvity.class).setup().get();
        final LinearLayout categories = activity.findViewById(R.id.message_layout);
        waitForBadge(categories, 0, "2");
        assertEquals("1", badge(categories, 1));
        final RecyclerView list = activity.findViewById(R.id.msg_rv);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Opening an unread message marks it read (one unread left) and opens its page.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_view).performClick();
        waitForBadge(categories, 0, "1");
        // The message page is started for a result, and that is what lets the receiveResult call
        // below stand in for coming back from it.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(opened.intent.getStringExtra("url").endsWith("html/useProtocol.html"));

        // Meanwhile the other category was emptied; the page coming back reloads the list.
        RetrofitUtil.appApi().clearCategoryMsgRequest(CmccNewMap.getInstance().setKeyValue("categoryType", "2")
                .generateSign()).blockingFirst();
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // A null count means the badge is hidden; category 1 only loses its badge if delivering
        // the result reloaded the categories.
        waitForBadge(categories, 1, null);

        // Clearing the shown category after the confirmation leaves it empty.
        activity.findViewById(R.id.image_clear).performClick();
        // The clear is completed through the confirmButton of the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        waitForBadge(categories, 0, null);
        layout(list);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnreachableServerShowsTheStatusPageAndATapAsksAgain() throws Exception {
        // The working base URL is saved so it can be put back for the retry.
        String serverUrl = RetrofitUtil.appServerBaseUrl;
        // Binding port 0 picks a free port. Closing the socket at the end of the try block leaves
        // that port with no listener, so requests to it fail instead of reaching any server.
        try (ServerSocket closed = new ServerSocket(0)) {
            RetrofitUtil.appServerBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // The cached Retrofit field is cleared together with the URL change; the test relies on
        // the next request using the new base URL.
        RetrofitUtil.appServerRetrofit = null;
        MessageActvity activity = Robolectric.buildActivity(MessageActvity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.msg_rv);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() != View.VISIBLE;
            }
        });
        // The status page is taken by position, as the last child of the frame that holds the
        // list.
        ViewGroup frame = (ViewGroup) list.getParent();
        View statusPage = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals(View.VISIBLE, statusPage.getVisibility());

        // The URL is restored and the cache cleared before the tap, so the repeated request
        // reaches the live server and the badges load as in the first case.
        RetrofitUtil.appServerBaseUrl = serverUrl;
        RetrofitUtil.appServerRetrofit = null;
        statusPage.performClick();
        waitForBadge((LinearLayout) activity.findViewById(R.id.message_layout), 0, "2");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, statusPage.getVisibility());
    }

    /** The unread badge of category i, or null while it is hidden. */
    private static String badge(LinearLayout categories, int i) {
        TextView num = categories.getChildAt(i).findViewById(R.id.message_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : null;
    }

    /**
     * The child-count check comes first because category rows only exist once the answer has
     * arrived. A null count waits for a hidden badge, and Objects.equals compares that null
     * safely.
     */
    private static void waitForBadge(final LinearLayout categories, final int i, final String count) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return categories.getChildCount() > i && java.util.Objects.equals(count, badge(categories, i));
            }
        });
    }

    private static void layout(RecyclerView list) {
        // Idling the main looper applies any posted adapter updates before the pass, so the item
        // count and the view holders agree.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed exact size of 1080 by 1920 gives the list room to lay out its rows without any
        // real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
