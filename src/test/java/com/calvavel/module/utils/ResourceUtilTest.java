package com.calvavel.module.utils;

import static org.junit.Assert.assertEquals;

import com.ecton.app.R;

import org.junit.Test;

/** HomeRecyclerAdapter builds a floor only when its layout name resolves; -1 means none. */
public class ResourceUtilTest {

    @Test
    public void layoutLookupByNameGivesMinusOneWhenAbsent() {
        assertEquals(R.layout.home_item_floor_two, ResourceUtil.getResId("home_item_floor_two", R.layout.class));
        assertEquals(-1, ResourceUtil.getResId("no_such_layout", R.layout.class));
    }
}
