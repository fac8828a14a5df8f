package com.calvavel.module.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void secondTapWithinTheIntervalIsDroppedAndTheTwoGuardsAreSeparate() throws Exception {
        Thread.sleep(1100); // clicks made earlier in this JVM are out of both windows
        assertFalse(DateUtils.isFastDoubleClick());
        assertTrue(DateUtils.isFastDoubleClick());
        // the home-page guard keeps its own time
        assertFalse(DateUtils.isFastDoubleClick2());
        assertTrue(DateUtils.isFastDoubleClick2());

        Thread.sleep(600);
        assertFalse(DateUtils.isFastDoubleClick());
        assertTrue(DateUtils.isFastDoubleClick2());
    }
}
