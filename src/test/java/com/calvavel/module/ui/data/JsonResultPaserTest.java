/*
 * Checks that both floor parsers turn floor JSON into one flat list of rows and skip a floor that
 * has no name. The discover parser gives the banner floor a single row that holds its items. It
 * puts a CategoryTitle row before each later floor and gives that floor one row per item. The home
 * parser gives one row per floor. Both end the list with a Bottom row.
 */
package com.calvavel.module.ui.data;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;
import com.calvavel.module.module.HomeFloorModel;
import com.calvavel.module.module.HomeFloorTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The discover floors LifeFragment shows: floorInfo JSON turned into one row per view. */
@RunWith(RobolectricTestRunner.class)
public class JsonResultPaserTest {

    @Test
    public void discoverFloorsBecomeRowsAndAnUnnamedFloorIsSkipped() {
        // Four floors. The third has an empty floorName and no dataList, so it must add no rows.
        String json = "{\"floorInfo\":["
                + "{\"floorName\":\"ScrollBanner\",\"dataList\":[{\"title\":\"a\",\"url\":\"u1\"},{\"title\":\"b\",\"url\":\"u2\"}]},"
                + "{\"floorName\":\"ItemType_1\",\"floorTitle\":\"推荐\",\"dataList\":[{\"title\":\"c\"},{\"title\":\"d\"}]},"
                + "{\"floorName\":\"\"},"
                + "{\"floorName\":\"ItemType_2\",\"dataList\":[{\"title\":\"e\"}]}]}";
        ArrayList<BaseContentModel> rows = new JsonResultPaser(null).parseHomeFloor(JSON.parseObject(json));

        // Expected rows, traced: the banner gives one ScrollBanner row. ItemType_1 gives
        // CategoryTitle, then one row each for c and d. The empty floor gives nothing. ItemType_2
        // gives CategoryTitle (even without a floorTitle), then e. Bottom closes the list.
        FloorTypeEnum[] types = {FloorTypeEnum.ScrollBanner, FloorTypeEnum.CategoryTitle,
                FloorTypeEnum.ItemType_1, FloorTypeEnum.ItemType_1, FloorTypeEnum.CategoryTitle, FloorTypeEnum.ItemType_2,
                FloorTypeEnum.Bottom};
        assertEquals(types.length, rows.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], rows.get(i).typeEnum);
        }
        // The banner's two items stay in the row's sub-list instead of becoming rows of their own.
        assertEquals(2, rows.get(0).getSubList().size());
        assertEquals("u2", rows.get(0).getSubList().get(1).getUrl());
        assertEquals("推荐", rows.get(1).getFloorTitle());
        // Row 3 holds item d, the second item of its floor, so subPosition counts from 0 within
        // the floor.
        assertEquals(1, rows.get(3).subPosition);
        assertEquals("e", rows.get(5).getTitle());
    }

    /** The home floors: a floor without a name is skipped, and the floors after it still come. */
    @Test
    public void homeFloorsAfterAnUnnamedFloorStillCome() {
        // The middle floor has a floorTitle but no floorName, which is enough for it to be
        // skipped.
        String json = "[{\"floorName\":\"two-content\",\"dataList\":[{\"title\":\"a\"}]},{\"floorTitle\":\"x\"},"
                + "{\"floorName\":\"notice-content\",\"dataList\":[{\"title\":\"b\"}]}]";
        ArrayList<HomeFloorModel> rows = new HomeJsonResultParse(null).parseHomeFloor(JSON.parseArray(json));

        assertEquals(3, rows.size());
        assertEquals(HomeFloorTypeEnum.twoContent, rows.get(0).typeEnum);
        assertEquals(HomeFloorTypeEnum.noticeContent, rows.get(1).typeEnum);
        assertEquals("b", rows.get(1).getSubList().get(0).getTitle());
        assertEquals(HomeFloorTypeEnum.Bottom, rows.get(2).typeEnum);
    }
}
