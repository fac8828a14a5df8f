package com.calvavel.module.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.ui.activity.MainActivity;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * J16 Life tab: LifeFragment asks the server for the floors of the city (the located city's code,
 * else "0531"), shows and caches them; a pull on its SwipeToLoadLayout asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeFragmentJobTest {

    /**
     * LifeFragment needs a MainActivity host. MainActivity's signing check still runs and closes
     * it on this unsigned build; the fragment is shown in the closing activity.
     */
    public static class Host extends MainActivity {
        final LifeFragment fragment = new LifeFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        StaticParam.locationCityName = "";
        StaticParam.locationCityCode = "";
    }

    @Test
    public void floorsOfTheCityComeFromTheServerAndAPullAsksAgain() throws Exception {
        // No located city: the default city 0531 (three floors with 泉城广场店).
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        final RecyclerView list = host.fragment.getView().findViewById(R.id.swipe_target);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Sharedp.getDiscoverInfo(host) != null;
            }
        });
        assertTrue(Sharedp.getDiscoverInfo(host).toJSONString().contains("泉城广场店"));
        final int jinanRows = list.getAdapter().getItemCount();
        assertTrue(jinanRows > 0);

        // The city is located now (type 0): a pull asks for its floors (0532, two floors).
        Sharedp.setLastSelectedCityType(host, 0);
        StaticParam.locationCityCode = "0532";
        final SwipeToLoadLayout swipe = host.fragment.getView().findViewById(R.id.swipeToLoadLayout);
        pull(swipe);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Sharedp.getDiscoverInfo(host).toJSONString().contains("青岛海滨优惠");
            }
        });
        assertTrue(list.getAdapter().getItemCount() < jinanRows);
        assertFalse(swipe.isRefreshing());

        // Server gone: the pull ends its spinner and the floors stay.
        int rows = list.getAdapter().getItemCount();
        server.stop();
        pull(swipe);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void keptFloorsShowTheGridBarAndEachStoresOwnSlogan() throws Exception {
        // Nothing answers, so the kept floors show: a grid of twelve entries (its bar shows) and
        // twelve stores of which only the first has a slogan.
        server.stop();
        JSONArray entries = new JSONArray(), stores = new JSONArray();
        for (int i = 0; i < 12; i++) {
            entries.add(new JSONObject().fluentPut("title", "分类" + i));
            stores.add(new JSONObject().fluentPut("title", "门店" + i).fluentPut("storeSlogan", i == 0 ? "满百减十" : null));
        }
        Sharedp.saveDiscoverInfo(RuntimeEnvironment.getApplication(), new JSONObject().fluentPut("floorInfo", new JSONArray()
                .fluentAdd(new JSONObject().fluentPut("floorName", "DiscoverTypeGridType").fluentPut("dataList", entries))
                .fluentAdd(new JSONObject().fluentPut("floorName", "DiscoverType_ItemType_List").fluentPut("dataList", stores))));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.fragment.getView().findViewById(R.id.swipe_target);
        SeekBar bar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.find_menu_new_slide_indicator_point);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(bar.getWidth() / 2, bar.getThumb().getIntrinsicWidth());

        // Scrolled to the end, the first store is gone and no other store shows its slogan.
        list.layout(0, 0, list.getWidth(), 300);
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 100);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View slogan = list.getChildAt(i).findViewById(R.id.storeSlogan);
            assertTrue(slogan == null || slogan.getVisibility() != View.VISIBLE);
        }
    }

    /** What a finished pull gesture does: the spinner shows and the layout's listener runs. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
