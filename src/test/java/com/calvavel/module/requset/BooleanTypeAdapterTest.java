/*
 * Checks that Gson fills HomeFloor's isNavigation and isMore flags from JSON booleans, from the
 * numbers 1 and 0, and from the digit strings "1" and "0".
 */
package com.calvavel.module.requset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvavel.module.module.HomeFloor;
import com.google.gson.Gson;

import org.junit.Test;

/** The home floor's flags as the server may send them. */
public class BooleanTypeAdapterTest {

    @Test
    public void readsBooleansNumbersAndDigitStrings() {
        Gson gson = new Gson();
        HomeFloor on = gson.fromJson("{\"isNavigation\":true,\"isMore\":1}", HomeFloor.class);
        assertTrue(on.isNavigation());
        assertTrue(on.isMore());
        HomeFloor off = gson.fromJson("{\"isNavigation\":false,\"isMore\":0}", HomeFloor.class);
        assertFalse(off.isNavigation());
        assertFalse(off.isMore());
        // The quoted digits are split across the two fields, so a single object checks that "1"
        // reads as true and "0" as false.
        HomeFloor strings = gson.fromJson("{\"isNavigation\":\"1\",\"isMore\":\"0\"}", HomeFloor.class);
        assertTrue(strings.isNavigation());
        assertFalse(strings.isMore());
    }
}
