/*
 * Exercises LocationCityActivity against a local AppServer. The first test seeds six cities
 * through Sharedp and holds the server's monitor while it sets up the activity. It then checks the
 * failed-location label, the margins of grid cells rebound to the server's nine cities, and that a
 * tap finishes with RESULT_OK, returns the city and stores it as history. The second test checks
 * that, with no history and no location, the city shown in the first history slot is returned.
 */
package com.calvavel.module.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calvavel.module.AppTestSupport;
import com.calvavel.module.common.Sharedp;
import com.calvavel.module.common.StaticParam;
import com.calvavel.server.AppServer;
import com.ecton.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** J17 City selection: LocationCityActivity lists the server's cities (searchRigions); a pick is stored and returned. */
@RunWith(RobolectricTestRunner.class)
public class LocationCityJobTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPickedCityIsRememberedAndReturned() throws Exception {
        // An empty locationCityName means no located city, which the activity shows as a failed
        // location.
        StaticParam.locationCityName = "";
        // Six cities kept from an earlier visit show first; the server's nine then rebind their
        // cells in other columns.
        Sharedp.saveCityListInfo(RuntimeEnvironment.getApplication(), JSON.parseObject("{\"resultObj\":["
                + "{\"name\":\"济南市\",\"code\":\"0531\"},{\"name\":\"青岛市\",\"code\":\"0532\"},"
                + "{\"name\":\"淄博市\",\"code\":\"0533\"},{\"name\":\"德州市\",\"code\":\"0534\"},"
                + "{\"name\":\"烟台市\",\"code\":\"0535\"},{\"name\":\"潍坊市\",\"code\":\"0536\"}]}"));
        final LocationCityActivity activity;
        synchronized (server) { // the server answers once the kept list is laid out
            activity = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
        }
        assertEquals("定位失败", ((TextView) activity.findViewById(R.id.location_tv)).getText().toString());
        // The first history slot shows the first kept city before the server answers.
        assertEquals("济南市", ((TextView) activity.findViewById(R.id.history_tv1)).getText().toString());
        final RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The grid holds the kept six until the server's answer replaces them with nine.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 9;
            }
        });

        // Location failed: tapping the located city picks nothing.
        activity.findViewById(R.id.location_tv).performClick();
        assertFalse(activity.isFinishing());

        // Measuring and laying out over 1080x1920 makes the RecyclerView create and bind child
        // views that can then be inspected.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // A rebound cell keeps none of its old column's side margins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) grid.getChildAt(i).getLayoutParams();
            // The grid has three columns, so position mod 3 gives the column; position 4, for
            // example, falls in the middle column.
            int column = grid.getChildAdapterPosition(grid.getChildAt(i)) % 3;
            // Only the outer margin is checked: the left margin for column 0 and the right margin
            // for column 2, while the middle column always passes.
            assertEquals(0, column == 0 ? margins.leftMargin : column == 2 ? margins.rightMargin : 0);
        }
        // Position 1 is the second of the server's cities.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling applies the finish and the result that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("青岛市", shadow.getResultIntent().getStringExtra("city"));
        // The picked city goes to the front of the stored history list.
        assertEquals("0532", Sharedp.getHistoryCityList(activity).get(0).code);
        assertEquals(1, Sharedp.getLastSelectedCityType(activity));
    }

    @Test
    public void withNoHistoryAndNoLocationTheDefaultCityShownIsReturned() {
        StaticParam.locationCityName = "";
        // Robolectric gives each test fresh preferences, so this activity starts with no kept
        // history.
        LocationCityActivity activity = Robolectric.buildActivity(LocationCityActivity.class).setup().get();
        activity.findViewById(R.id.history_tv1).performClick();
        assertEquals("济南市", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
