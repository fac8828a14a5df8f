package com.calvavel.module.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.calvavel.module.AppTestSupport;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.module.HomeFloor;
import com.calvavel.module.module.HomeFloorDataItem;
import com.calvavel.module.module.EventBusEntity;
import com.calvavel.module.ui.activity.SearchActivity;
import com.calvavel.module.ui.home_holders.BaseFloorHolder;
import com.calvavel.module.ui.home_holders.BaseFloorWithTitleHolder;
import com.calvavel.module.ui.home_holders.TitleFloorThreeCellHolder;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The home tab against the server stand-in: floors (cache first), header events, the unread badge
 * and the shop tab settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        MainApplication.setUserInfo(null);
    }

    @Test
    public void cachedFloorsShowFirstThenTheServerAnswerReplacesThem() throws Exception {
        // Nothing answers at first, so only the cache is shown. Its notice-content floor (view
        // type 20) must get a holder, or the list fails on a null one.
        server.stop();
        Sharedp.saveHomeFloorData(RuntimeEnvironment.getApplication(),
                "{\"floorInfo\":[{\"floorName\":\"notice-content\",\"floorTitle\":\"公告\",\"isMore\":\"0\","
                        + "\"dataList\":[{\"title\":\"停机维护\",\"url\":\"http://127.0.0.1/n\"}]}]}");
        AppTestSupport.FragmentHost host = AppTestSupport.host();
        NewHomeFragment fragment = host.show(new NewHomeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = host.findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof TitleFloorThreeCellHolder);

        // Pull to refresh against a running server: its home-floors.json has four floors, and the
        // footer row follows them.
        setUp();
        fragment.onRefresh();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 5;
            }
        });
        assertEquals(2, list.getAdapter().getItemViewType(0));
        assertTrue(Sharedp.getHomeFloorData(host).contains("comment-utils-content"));
    }

    @Test
    public void aFloorReboundBeforeItsCellsArriveShowsTheLatestItems() throws Exception {
        // The two-cell floor (view type 6) and the waterfall (13) add their cells asynchronously;
        // a second bind before they arrive must show its own items.
        AppTestSupport.FragmentHost host = AppTestSupport.host();
        host.show(new NewHomeFragment());
        RecyclerView list = host.findViewById(R.id.swipe_target);
        for (int type : new int[]{6, 13}) {
            final BaseFloorHolder holder = (BaseFloorHolder) list.getAdapter().onCreateViewHolder(list, type);
            holder.setData(floor("a", "b"));
            holder.setData(floor("c"));
            // The inflater works in order: once this view arrives, so have all the holder's cells.
            final boolean[] inflated = {false};
            new AsyncLayoutInflater(host).inflate(R.layout.home_item_floor_commodity, list, (view, id, parent) -> inflated[0] = true);
            AppTestSupport.waitFor(() -> inflated[0]);
            final ViewGroup cells = type == 6 ? (ViewGroup) holder.itemView.findViewById(R.id.fl_content)
                    : (ViewGroup) ((BaseFloorWithTitleHolder) holder).getClContent().getChildAt(0);
            assertEquals(type == 6 ? 1 : 3, cells.getChildCount());
            AppTestSupport.waitFor(() -> "c".contentEquals(((TextView) cells.getChildAt(0).findViewById(R.id.tv_title)).getText()));
        }
        // The first binds' waits end too: no thread still polls in a holder.
        AppTestSupport.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(BaseFloorHolder.class.getPackage().getName())));
    }

    private static HomeFloor floor(String... titles) {
        HomeFloor floor = new HomeFloor();
        floor.setDataList(new ArrayList<HomeFloorDataItem>());
        for (String title : titles) {
            HomeFloorDataItem item = new HomeFloorDataItem();
            item.setTitle(title);
            floor.getDataList().add(item);
        }
        return floor;
    }

    @Test
    public void headerOpensSearchAndShowsTheUnreadBadge() throws Exception {
        // A logged-in user's unread messages on the server show on the badge when the tab is shown.
        MainApplication.setUserInfo(AppTestSupport.signUpAndLogIn(server, "13800000015", "abc12345"));
        AppTestSupport.FragmentHost host = AppTestSupport.host();
        host.show(new NewHomeFragment());
        final View badge = host.findViewById(R.id.message_total);
        AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        host.findViewById(R.id.toolbar_search_layout).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra(SearchActivity.SearchHintKey));

        // A count posted by a push or the message centre.
        EventBusEntity entity = new EventBusEntity();
        entity.setMsgNum("0");
        EventBus.getDefault().post(entity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        entity.setMsgNum("3");
        EventBus.getDefault().post(entity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void requestInitAppGivesTheShopTabItsUrl() throws Exception {
        StaticParam.shoppingUrl = "";
        AppTestSupport.host().show(new NewHomeFragment());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !StaticParam.shoppingUrl.isEmpty();
            }
        });
        assertTrue(StaticParam.shoppingUrl.startsWith("http"));
    }
}
